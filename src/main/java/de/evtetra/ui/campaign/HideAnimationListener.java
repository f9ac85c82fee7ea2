/*
 * Animation listener for collapsing the terms text: it scrolls the page as the animation starts
 * and removes the text from layout when it ends.
 */
package de.evtetra.ui.campaign;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final CampaignDetailsFragment fragment;

    HideAnimationListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.fragment = campaignDetailsFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.scrollView.smoothScrollBy(0, this.fragment.termsText.getHeight());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is applied only at the end, so the text stays shown while the animation plays.
        this.fragment.termsText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
