// Stand-in for Google's map renderer's CircleOptions (Google Play services' maps can't be had
// here): what GoogleMap.addCircle makes a Circle of; the radius is in metres.
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;
	int fillColor;
	/**
	 * These are zero by default here; Google's CircleOptions defaults to a black stroke 10 pixels
	 * wide.
	 */
	int strokeColor;
	float strokeWidth;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
