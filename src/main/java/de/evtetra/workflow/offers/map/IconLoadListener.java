package de.evtetra.workflow.offers.map;

import android.graphics.Bitmap;
import android.view.View;

class IconLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final CampaignMapOverlay overlay;
	private final Refreshable cluster;

	IconLoadListener(CampaignMapOverlay overlay, Refreshable cluster) {
		this.overlay = overlay;
		this.cluster = cluster;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// A failed load still redraws, so the cluster shows the plain pin.
		cluster.refresh();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap bmp) {
		// The bitmap is cached under the requested link, the key CampaignCluster looks up by
		// iconUrl. Caching is skipped after the overlay is released.
		if (overlay.imageCache!=null)
			overlay.imageCache.cacheBitmap(imageUri, bmp);
		cluster.refresh();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
