/*
 * Dialog callback bound to one coupon entry: confirming calls the activity's unfavorite for that
 * entry, while declining leaves everything unchanged.
 */
package de.evtetra.workflow;

import de.evtetra.model.ListingEntry;
import de.evtetra.ui.base.DialogCallback;

class CouponActionCallback implements DialogCallback {
    final InboxActivity activity;
    private final ListingEntry coupon;

    CouponActionCallback(InboxActivity activity, ListingEntry coupon) {
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override
    public void onPositive() {
        activity.unfavorite(coupon);
    }

    @Override
    public void onNegative() {
        // do nothing here
    }

}
