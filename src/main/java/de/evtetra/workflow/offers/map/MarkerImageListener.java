/*
 * Image-loading callback bound to one marker. When the info-window image finishes loading, it asks
 * OfferInfoWindow to refresh that marker's window. Start, cancel and failure events are ignored.
 */
package de.evtetra.workflow.offers.map;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.android.gms.maps.model.Marker;

class MarkerImageListener implements ImageLoadingListener {

	final OfferInfoWindow owner;
	private final Marker marker;


	MarkerImageListener(OfferInfoWindow owner, Marker marker) {
		this.owner = owner;
		this.marker = marker;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// refreshInfoWindow acts only while this marker's window is still shown, so a load that
		// finishes after the window closes changes nothing.
		owner.refreshInfoWindow( marker );
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}
}
