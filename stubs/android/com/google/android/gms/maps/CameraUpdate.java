// Stand-in for Google's map renderer's CameraUpdate (Google Play services' maps can't be had
// here): a change of the camera, made by CameraUpdateFactory and applied by GoogleMap.moveCamera
// or animateCamera. It sets a whole camera position, or a target and/or zoom (the rest stays), or
// an area to fit into the map view (or into a given size) less a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final CameraPosition position;
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;
	private final int padding;

	/**
	 * target null and zoom NaN keep those of the camera; width and height 0 stand for the map
	 * view's size.
	 */
	CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int width, int height,
			int padding) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
		if (position != null) {
			return position;
		}
		if (bounds != null) {
			int fitWidth = width > 0 ? width : mapWidth;
			int fitHeight = height > 0 ? height : mapHeight;
			if (fitWidth == 0 || fitHeight == 0) {
				throw new IllegalStateException("The map view has no size yet: it is not laid out.");
			}
			return Projection.fit(bounds, fitWidth, fitHeight, padding);
		}
		return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom,
				current.tilt, current.bearing);
	}
}
