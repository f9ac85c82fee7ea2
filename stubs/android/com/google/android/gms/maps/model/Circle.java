// Stand-in for Google's map renderer's Circle (Google Play services' maps can't be had here): a
// circle drawn on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
	private final LatLng center;
	private final double radius;
	/**
	 * Stroke colour and width from the options are not kept, and there are none of the setters or
	 * the remove that Google's Circle has.
	 */
	private final int fillColor;

	/**
	 * Made by GoogleMap.addCircle.
	 */
	public Circle(CircleOptions options) {
		this.center = options.center;
		this.radius = options.radius;
		this.fillColor = options.fillColor;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}

	public int getFillColor() {
		return fillColor;
	}
}
