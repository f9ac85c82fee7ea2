// Stand-in for Google Play services' fused location provider (the device's Play services can't be
// had here). It hands on to Android's LocationManager: the last location is the newest one known
// to the GPS or the network provider, and a listener gets every location that either provider
// reports (under Robolectric: what ShadowLocationManager sets for "gps" or "network"), no sooner
// than the request's fastest interval after the last one. As with the real service, each client
// keeps its own registrations: one listener may be registered through two clients.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Map<List<Object>, Forwarder> forwarders = new HashMap<List<Object>, Forwarder>();

	FusedLocationProviderApi() {
	}

	/**
	 * Null when neither provider knows a location.
	 */
	public Location getLastLocation(GoogleApiClient client) {
		LocationServices.requireConnected(client);
		LocationManager manager = locationManager(client);
		Location newest = null;
		for (String provider : providers(manager)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}

	/**
	 * Updates are delivered on the calling thread's Looper, which it must have.
	 */
	public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			LocationListener listener) {
		return requestLocationUpdates(client, request, listener, null);
	}

	/**
	 * A listener that is already registered through this client gets the new request in place of
	 * its old one.
	 */
	public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			LocationListener listener, Looper looper) {
		LocationServices.requireConnected(client);
		LocationManager manager = locationManager(client);
		synchronized (forwarders) {
			stopForwarding(client, listener);
			Forwarder forwarder = new Forwarder(manager, listener);
			for (String provider : providers(manager)) {
				// Only the fastest interval reaches the platform, as the minimum time between
				// fixes, with no minimum distance. Nothing else in the request is used, whereas
				// the real service paces updates and picks its sources from the request.
				manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, forwarder, looper);
			}
			forwarders.put(Arrays.<Object>asList(client, listener), forwarder);
		}
		return new PendingResult<Status>(new Status(Status.SUCCESS, null));
	}

	public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		LocationServices.requireConnected(client);
		synchronized (forwarders) {
			stopForwarding(client, listener);
		}
		return new PendingResult<Status>(new Status(Status.SUCCESS, null));
	}

	private void stopForwarding(GoogleApiClient client, LocationListener listener) {
		Forwarder old = forwarders.remove(Arrays.<Object>asList(client, listener));
		if (old != null) {
			old.manager.removeUpdates(old);
		}
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		Context context = client.getContext().getApplicationContext();
		if (context == null) {
			context = client.getContext();
		}
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private static List<String> providers(LocationManager manager) {
		List<String> all = manager.getAllProviders();
		List<String> used = new ArrayList<String>();
		for (String provider : PROVIDERS) {
			if (all.contains(provider)) {
				used.add(provider);
			}
		}
		return used;
	}

	/** Passes the platform's locations to one fused-location listener. */
	private static class Forwarder implements android.location.LocationListener {
		final LocationManager manager;
		private final LocationListener listener;

		Forwarder(LocationManager manager, LocationListener listener) {
			this.manager = manager;
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
