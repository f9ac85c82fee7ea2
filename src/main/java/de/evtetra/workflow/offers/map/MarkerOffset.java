/*
 * Combines a marker's screen point with its bitmap size to give the top-left corner that centres
 * the bitmap on that point.
 */
package de.evtetra.workflow.offers.map;

public class MarkerOffset {

	protected ScreenPoint point;

	protected BitmapSize     size;


	public MarkerOffset( ScreenPoint point, BitmapSize size ) {
		this.point = point;
		this.size = size;
	}

	/**
	 * Shifts the stored point itself, because translate changes it in place.
	 */
	public ScreenPoint offset( int x, int y ) {
		return point.translate( x, y );
	}

	public int getOffsetY() {
		return point.screenY - size.height / 2;
	}

	public int getOffsetX() {
		return point.screenX - size.width / 2;
	}
}
