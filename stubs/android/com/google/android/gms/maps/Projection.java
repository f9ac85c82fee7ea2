// Stand-in for Google's map renderer's Projection (Google Play services' maps can't be had here):
// turns positions into view pixels and back for one camera position and view size, by the
// Web-Mercator projection with 256-pixel tiles (the whole world is 256 * 2^zoom pixels wide).
// The map is drawn flat and north up: tilt and bearing are not taken into account.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	static final double TILE_SIZE = 256.0;

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/**
	 * The pixel of the view at which the point is drawn (it may lie outside the view), taking the
	 * copy of the world nearest the camera target.
	 */
	public Point toScreenLocation(LatLng point) {
		double scale = scale(camera.zoom);
		double dx = worldX(point.longitude) - worldX(camera.target.longitude);
		if (dx > 0.5) {
			dx -= 1.0;
		} else if (dx < -0.5) {
			dx += 1.0;
		}
		double dy = worldY(point.latitude) - worldY(camera.target.latitude);
		return new Point((int) Math.round(width / 2.0 + dx * scale), (int) Math.round(height / 2.0 + dy * scale));
	}

	/**
	 * The view's area around the camera target; a view wider than the world spans all longitudes.
	 * A view of size 0 gives the target alone.
	 */
	public VisibleRegion getVisibleRegion() {
		double scale = scale(camera.zoom);
		double x = worldX(camera.target.longitude);
		double y = worldY(camera.target.latitude);
		double halfWidth = width / 2.0 / scale;
		double halfHeight = height / 2.0 / scale;
		double north = latitude(Math.max(0.0, y - halfHeight));
		double south = latitude(Math.min(1.0, y + halfHeight));
		double west;
		double east;
		if (2 * halfWidth >= 1.0) {
			west = -180.0;
			east = Math.nextDown(180.0);
		} else {
			west = longitude(x - halfWidth);
			east = longitude(x + halfWidth);
		}
		return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
	}

	/**
	 * The camera that shows the bounds as large as they fit into width x height less the padding
	 * on every side, centred, with tilt and bearing 0. A single point gives an unlimited zoom
	 * (GoogleMap holds it to its largest).
	 */
	static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
		double west = worldX(bounds.southwest.longitude);
		double east = worldX(bounds.northeast.longitude);
		if (east < west) {
			east += 1.0;
		}
		double north = worldY(bounds.northeast.latitude);
		double south = worldY(bounds.southwest.latitude);
		double x = (west + east) / 2.0;
		double y = (north + south) / 2.0;
		double freeWidth = Math.max(width - 2 * padding, 1);
		double freeHeight = Math.max(height - 2 * padding, 1);
		double zoomX = east > west ? log2(freeWidth / ((east - west) * TILE_SIZE)) : Double.POSITIVE_INFINITY;
		double zoomY = south > north ? log2(freeHeight / ((south - north) * TILE_SIZE)) : Double.POSITIVE_INFINITY;
		return new CameraPosition(new LatLng(latitude(y), longitude(x)), (float) Math.min(zoomX, zoomY), 0f, 0f);
	}

	private static double scale(float zoom) {
		return TILE_SIZE * Math.pow(2.0, zoom);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2.0);
	}

	/** 0 at 180 degrees west, 1 at 180 degrees east. */
	private static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** 0 at the north edge of the Mercator map (about 85.05 degrees north), 1 at its south edge. */
	private static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
	}

	private static double longitude(double worldX) {
		return worldX * 360.0 - 180.0;
	}

	private static double latitude(double worldY) {
		return Math.toDegrees(2.0 * Math.atan(Math.exp((0.5 - worldY) * 2.0 * Math.PI)) - Math.PI / 2.0);
	}
}
