// Stand-in for Google's map renderer's Marker (Google Play services' maps can't be had here): a
// pin on a GoogleMap with an id unique in the process ("m0", "m1", ...) and an info window that
// the map opens for one marker at a time.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.concurrent.atomic.AtomicInteger;

public final class Marker {
	private static final AtomicInteger nextId = new AtomicInteger();

	private final String id;
	private final GoogleMap map;
	private final LatLng position;
	private final String title;
	private boolean infoWindowShown;

	/**
	 * Made by GoogleMap.addMarker.
	 */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.id = "m" + nextId.getAndIncrement();
		this.map = map;
		this.position = options.position;
		this.title = options.title;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		if (map.openInfoWindow(this)) {
			infoWindowShown = true;
		}
	}

	/**
	 * Only clears this marker's flag and does not call the map; Google's Marker hides the window
	 * shown on the map.
	 */
	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public void remove() {
		infoWindowShown = false;
		map.removeMarker(this);
	}
}
