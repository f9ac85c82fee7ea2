/*
 * Reveals the info text under the coupon. It becomes visible when the show animation starts. When
 * the animation ends, the scroll view scrolls by the text's top offset.
 */
package de.evtetra.workflow.campaign;

import android.view.View;
import android.view.animation.Animation;

/** Animation listener to show the info text under the coupon */
class CouponShowAnimationListener implements Animation.AnimationListener {

	final CouponActivity activity;
	
	
	CouponShowAnimationListener(CouponActivity activity) {
		this.activity  = activity;
	}
	
	
	@Override
	public void onAnimationStart(Animation animation) {
		
		activity.infoText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		activity.scrollView.smoothScrollBy(0, activity.infoText.getTop());
	}
}
