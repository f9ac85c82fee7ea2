/*
 * Records a bitmap's pixel width and height, which MarkerOffset uses to centre a marker.
 */
package de.evtetra.workflow.offers.map;

import android.graphics.Bitmap;

public class BitmapSize {

	protected int width;

	protected int height;


	public BitmapSize( Bitmap bitmap ) {
		// Use bitmap size
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
