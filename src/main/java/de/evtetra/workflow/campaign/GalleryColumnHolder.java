package de.evtetra.workflow.campaign;

import android.widget.ImageView;
import android.widget.RelativeLayout;

// specifies the objects to represent a single row
class GalleryColumnHolder {
	/**
	 * Set once per inflated cell and kept in its tag, so reused cells skip findViewById.
	 */
	public RelativeLayout layout;
	public ImageView image;
}
