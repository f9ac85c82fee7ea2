package de.evtetra.workflow.offers.map;

import android.graphics.Bitmap;
import android.view.View;

class IconLoadListener implements com.b.a.b.f.a_2 {
	final CampaignMapOverlay overlay;
	private final Refreshable cluster;

	IconLoadListener(CampaignMapOverlay overlay, Refreshable cluster) {
		this.overlay = overlay;
		this.cluster = cluster;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
		// A failed load still redraws, so the cluster shows the plain pin.
		cluster.refresh();
	}

	@Override
	public void a(String imageUri, View view, final Bitmap bmp) {
		// The bitmap is cached under the requested link, the key CampaignCluster looks up by
		// title. Caching is skipped after the overlay is released.
		if (overlay.imageCache!=null)
			overlay.imageCache.cacheBitmap(imageUri, bmp);
		cluster.refresh();
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
