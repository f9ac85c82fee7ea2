/*
 * Hides the info text under the coupon. When the hide animation starts, the scroll view scrolls by
 * the text's height. When the animation ends, the text is set to GONE.
 */
package de.evtetra.workflow.campaign;

import android.view.View;
import android.view.animation.Animation;

/** Animation listener to hide the info text under the coupon */
class CouponHideAnimationListener implements Animation.AnimationListener {
    
    final CouponActivity activity;
    
    
    CouponHideAnimationListener(CouponActivity activity) {
        this.activity = activity;
    }
       
    
    @Override
    public void onAnimationStart(Animation animation) {

        activity.scrollView.smoothScrollBy(0, activity.infoText.getHeight());
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        
        // GONE rather than INVISIBLE, so the text stops taking space.
        activity.infoText.setVisibility(View.GONE);
    }
}
