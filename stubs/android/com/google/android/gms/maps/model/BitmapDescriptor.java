// Stand-in for Google's map renderer's BitmapDescriptor (Google Play services' maps can't be had
// here): the image of a marker, held as the renderer's own copy.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
