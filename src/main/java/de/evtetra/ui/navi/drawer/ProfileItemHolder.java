/*
 * View cache stored as the tag of profile rows in NavItemAdapter.
 */
package de.evtetra.ui.navi.drawer;

import android.widget.ImageView;
import android.widget.TextView;

class ProfileItemHolder {
	public TextView label;
	public ImageView icon;
}
