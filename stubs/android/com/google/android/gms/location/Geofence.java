// Stand-in for Google Play services' Geofence (the device's Play services can't be had here): a
// circular region, known by its request id, whose entering or leaving is reported. A negative
// expiration duration means the fence never expires.
package com.google.android.gms.location;

public final class Geofence {
	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;

	private final String requestId;
	private final int transitionTypes;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final long expirationDuration;

	private Geofence(String requestId, int transitionTypes, double latitude, double longitude, float radius,
			long expirationDuration) {
		this.requestId = requestId;
		this.transitionTypes = transitionTypes;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.expirationDuration = expirationDuration;
	}

	public static final class Builder {
		private String requestId;
		private int transitionTypes;
		private double latitude;
		private double longitude;
		private float radius;
		private long expirationDuration = -1;

		public Builder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			this.transitionTypes = transitionTypes;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		public Builder setExpirationDuration(long millis) {
			this.expirationDuration = millis;
			return this;
		}

		public Geofence build() {
			// Only the request id is checked here. The Play services builder also throws
			// IllegalArgumentException when the transition types, the circular region or the
			// expiration duration are not set; here those fall back to 0, 0, 0 and -1.
			if (requestId == null) {
				throw new IllegalArgumentException("Request ID not set.");
			}
			return new Geofence(requestId, transitionTypes, latitude, longitude, radius, expirationDuration);
		}
	}

	public String getRequestId() {
		return requestId;
	}

	public int getTransitionTypes() {
		return transitionTypes;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public long getExpirationDuration() {
		return expirationDuration;
	}
}
