/*
 * View cache stored as the tag of menu rows in NavItemAdapter.
 */
package de.evtetra.ui.navi.drawer;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {
    public TextView label;
    public ImageView icon;
    public TextView badge;

}
