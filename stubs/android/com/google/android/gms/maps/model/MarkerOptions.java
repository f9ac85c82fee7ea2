// Stand-in for Google's map renderer's MarkerOptions (Google Play services' maps can't be had
// here): what GoogleMap.addMarker makes a Marker of.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	/**
	 * Snippet and icon are stored, but the Marker stub reads only position and title.
	 */
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
