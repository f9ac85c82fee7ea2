/*
 * Caches one inbox row's child views; the adapter fills it when inflating a row and stores it as
 * the tag.
 */
package de.evtetra.workflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CouponRowHolder {
    public TextView headline;
    public TextView expiresIn;

    public View overlayFrame;
    public ImageView overlayInvalidImage;
    public ImageView icon;
    public View parentView;

    public View newItemView;
}
