package de.evtetra.workflow.offers.map;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.f.a_2;
import com.google.android.gms.maps.model.Marker;

/**
 * Image load callback tied to one marker. Only the callback that receives the loaded bitmap does
 * anything.
 */
class MarkerImageListener implements a_2 {

	final OfferInfoWindow owner;
	private final Marker marker;


	MarkerImageListener(OfferInfoWindow owner, Marker marker) {
		this.owner = owner;
		this.marker = marker;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// Re-show this marker's window so its snapshot includes the image.
		owner.refreshInfoWindow( marker );
	}

	@Override
	public void b(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
	}
}
