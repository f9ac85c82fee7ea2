// Stand-in for Google Play services' GeofencingEvent (the device's Play services can't be had
// here): reads a geofence event from the intent that delivers it. fillIn writes one into an
// intent (e.g. one for the app's geofence service), as the service would before sending it.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
	private static final String EXTRA_ERROR = "com.google.android.gms.location.EXTRA_GEOFENCE_ERROR";
	private static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_GEOFENCE_TRANSITION";
	private static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_REQUEST_IDS";
	private static final int NO_ERROR = 0;

	private final int errorCode;
	private final int transition;
	private final List<Geofence> triggeringGeofences;

	private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
		this.errorCode = errorCode;
		this.transition = transition;
		this.triggeringGeofences = triggeringGeofences;
	}

	/**
	 * An intent without an event gives transition -1, no fences and no error. A fence that is
	 * still registered comes back as registered; another only with its request id.
	 */
	public static GeofencingEvent fromIntent(Intent intent) {
		// A null intent throws NullPointerException here, whereas Play services' fromIntent
		// returns null for it.
		List<Geofence> fences = new ArrayList<Geofence>();
		String[] ids = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
		if (ids != null) {
			for (String id : ids) {
				Geofence fence = GeofencingApi.find(id);
				fences.add(fence != null ? fence : new Geofence.Builder().setRequestId(id).build());
			}
		}
		return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR, NO_ERROR),
				intent.getIntExtra(EXTRA_TRANSITION, -1), fences);
	}

	/**
	 * Writes an event into the intent and returns it; errorCode is 0 for an event without error.
	 */
	public static Intent fillIn(Intent intent, int errorCode, int transition, String... requestIds) {
		return intent.putExtra(EXTRA_ERROR, errorCode)
				.putExtra(EXTRA_TRANSITION, transition)
				.putExtra(EXTRA_REQUEST_IDS, requestIds);
	}

	public boolean hasError() {
		return errorCode != NO_ERROR;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getGeofenceTransition() {
		return transition;
	}

	public List<Geofence> getTriggeringGeofences() {
		return triggeringGeofences;
	}
}
