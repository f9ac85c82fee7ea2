// Stand-in for Google's map renderer's VisibleRegion (Google Play services' maps can't be had
// here): the area of the earth that the map view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
	/**
	 * Holds only the bounds; Google's VisibleRegion also has the four corner points.
	 */
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
