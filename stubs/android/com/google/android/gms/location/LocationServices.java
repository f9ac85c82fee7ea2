// Stand-in for Google Play services' LocationServices (the device's Play services can't be had
// here): the entry points of the fused location and geofencing stand-ins.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
	public static final Api API = new Api("LocationServices.API");
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
	public static final GeofencingApi GeofencingApi = new GeofencingApi();

	private LocationServices() {
	}

	/**
	 * As with the real services, a call through a client that is not connected to this API fails.
	 */
	static void requireConnected(GoogleApiClient client) {
		if (!client.hasConnectedApi(API)) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}
}
