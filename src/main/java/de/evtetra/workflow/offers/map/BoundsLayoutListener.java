/*
 * Fits the overlay's map camera to a set of bounds once the map view has been measured. Each
 * layout pass is ignored until the view reports a nonzero width. The listener then unregisters
 * itself, so the fit runs only once, and moves the camera using the measured width and height with
 * 100 pixels of padding.
 */
package de.evtetra.workflow.offers.map;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CampaignMapOverlay overlay;
	private final View mapView;
	private final LatLngBounds.Builder builder;

	BoundsLayoutListener(CampaignMapOverlay overlay, View mapView, LatLngBounds.Builder builder) {
		this.overlay = overlay;
		this.mapView = mapView;
		this.builder = builder;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Layout passes before measurement report a width of 0, so the listener stays registered
		// until a pass reports a real size.
		if (mapView.getMeasuredWidth()!=0) {
			Log.d(CampaignMapOverlay.LOG_TAG, "onGlobalLayout()");
			// Before API 16 the removal call has the older name. Removing the listener before the
			// camera moves keeps a later layout pass from fitting the bounds again.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			else
				mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
				builder.build(), 
				mapView.getMeasuredWidth(),
				mapView.getMeasuredHeight(),
				100);
			overlay.map.moveCamera(cameraUpdate);
		}
	}
}
