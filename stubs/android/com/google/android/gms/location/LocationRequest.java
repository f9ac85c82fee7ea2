// Stand-in for Google Play services' LocationRequest (the device's Play services can't be had
// here): how often a fused-location listener wants updates. The fastest interval is the shortest
// time the stand-in leaves between two updates; it defaults to the interval.
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_LOW_POWER = 104;

	private long interval = 60L * 60 * 1000;
	/**
	 * Left unset, the fastest interval equals the interval here, while Play services uses a sixth
	 * of it. The default priority is low power here, not Play services' balanced power accuracy.
	 */
	private long fastestInterval = -1;
	private int priority = PRIORITY_LOW_POWER;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	long getFastestInterval() {
		return fastestInterval < 0 ? interval : fastestInterval;
	}

	@Override
	public String toString() {
		return "LocationRequest{priority=" + priority + ", interval=" + interval + ", fastest=" + getFastestInterval() + "}";
	}
}
