// Stand-in for Google Play services' geofencing (the device's Play services can't be had here). It
// keeps the fences it is given, each with the PendingIntent that is to deliver its events, in a
// registry for the whole process (read it with getGeofences()); a fence added again under the same
// request id replaces the old one, and an expired fence drops out. Like the real service it holds
// at most 100 fences: an add that would go beyond that fails with status 1001 and adds nothing.
// It does not watch the location itself; GeofencingEvent.fillIn builds the intent of an event.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
	static final int MAX_GEOFENCES = 100;
	static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;

	private static final Map<String, Registration> registry = new LinkedHashMap<String, Registration>();

	GeofencingApi() {
	}

	public PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> geofences,
			PendingIntent pendingIntent) {
		// No location permission or location setting is checked here. Play services throws
		// SecurityException without the fine location permission, and fails with
		// GEOFENCE_NOT_AVAILABLE when location is turned off.
		LocationServices.requireConnected(client);
		synchronized (registry) {
			dropExpired();
			int newIds = 0;
			for (Geofence fence : geofences) {
				if (!registry.containsKey(fence.getRequestId())) {
					newIds++;
				}
			}
			if (registry.size() + newIds > MAX_GEOFENCES) {
				return result(new Status(GEOFENCE_TOO_MANY_GEOFENCES, "GEOFENCE_TOO_MANY_GEOFENCES"));
			}
			long now = System.currentTimeMillis();
			for (Geofence fence : geofences) {
				registry.put(fence.getRequestId(), new Registration(fence, pendingIntent, now));
			}
		}
		// The status is settled before the call returns. In Play services the request goes to the
		// service, and the PendingResult completes later.
		return result(new Status(Status.SUCCESS, null));
	}

	/**
	 * Unknown ids are passed over.
	 */
	public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
		LocationServices.requireConnected(client);
		synchronized (registry) {
			for (String requestId : requestIds) {
				registry.remove(requestId);
			}
		}
		return result(new Status(Status.SUCCESS, null));
	}

	/**
	 * Removes every fence whose events go to this PendingIntent.
	 */
	public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
		LocationServices.requireConnected(client);
		synchronized (registry) {
			Iterator<Registration> it = registry.values().iterator();
			while (it.hasNext()) {
				if (it.next().pendingIntent.equals(pendingIntent)) {
					it.remove();
				}
			}
		}
		return result(new Status(Status.SUCCESS, null));
	}

	/**
	 * The fences registered now, in the order they were first added.
	 */
	public static List<Geofence> getGeofences() {
		synchronized (registry) {
			dropExpired();
			List<Geofence> fences = new ArrayList<Geofence>();
			for (Registration registration : registry.values()) {
				fences.add(registration.fence);
			}
			return fences;
		}
	}

	/**
	 * The registered fence with this id, or null.
	 */
	static Geofence find(String requestId) {
		synchronized (registry) {
			dropExpired();
			Registration registration = registry.get(requestId);
			return registration == null ? null : registration.fence;
		}
	}

	private static void dropExpired() {
		long now = System.currentTimeMillis();
		Iterator<Registration> it = registry.values().iterator();
		while (it.hasNext()) {
			Registration registration = it.next();
			long duration = registration.fence.getExpirationDuration();
			if (duration >= 0 && registration.addedAt + duration <= now) {
				it.remove();
			}
		}
	}

	private static PendingResult<Status> result(Status status) {
		return new PendingResult<Status>(status);
	}

	private static class Registration {
		final Geofence fence;
		final PendingIntent pendingIntent;
		final long addedAt;

		Registration(Geofence fence, PendingIntent pendingIntent, long addedAt) {
			this.fence = fence;
			this.pendingIntent = pendingIntent;
			this.addedAt = addedAt;
		}
	}
}
