/*
 * Mutable pixel position on the map view. It is either projected from a GeoLocation through the
 * map's Projection or given directly.
 */
package de.evtetra.workflow.offers.map;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import de.evtetra.base.location2.GeoLocation;

public class ScreenPoint {
	
	public int screenX;
	public int screenY;
	
	public ScreenPoint(GeoLocation location, Projection proj) {
		Point point = proj.toScreenLocation( new LatLng( location.getLatitude(), location.getLongitude() ) );
		this.screenX = point.x;
		this.screenY = point.y;
	}
	
	public ScreenPoint(int screenX, int screenY ) {
		this.screenX = screenX;
		this.screenY = screenY;
	}
	
	/**
	 * Moves this point in place and returns it, so any holder of the same object sees the shift.
	 */
	public ScreenPoint translate( int x, int y ) {
		this.screenX += x;
		this.screenY += y;
		return this;
	}
	
}
