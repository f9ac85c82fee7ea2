/*
 * Forwards every touch on the coupon view to handleOverlayTouch, whose return value decides
 * whether the event is consumed.
 */
package de.evtetra.workflow.campaign;

import android.view.MotionEvent;
import android.view.View;

/** OnTouchListener for the coupon/prospect view's swipe gesture */
class CouponTouchListener implements View.OnTouchListener {

	final CouponActivity activity;
	
	
	CouponTouchListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent m) {
		return activity.handleOverlayTouch(m);
	}
}
