// Stand-in for Google's map renderer's BitmapDescriptorFactory (Google Play services' maps can't
// be had here). fromBitmap copies the image, so the caller may recycle its bitmap afterwards.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * Works at any time in this stub; Google's factory throws when it is called before the maps
	 * library has been initialized.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		Bitmap.Config config = image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888;
		return new BitmapDescriptor(image.copy(config, false));
	}
}
