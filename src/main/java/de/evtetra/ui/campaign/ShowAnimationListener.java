/*
 * Animation listener for expanding the terms text: it makes the text visible as the animation
 * starts, then scrolls toward the terms button.
 */
package de.evtetra.ui.campaign;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final CampaignDetailsFragment fragment;

    ShowAnimationListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.fragment = campaignDetailsFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.termsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Scrolling waits for the end, so the expanded text is in place before the page moves by
        // the button's top offset.
        this.fragment.scrollView.smoothScrollBy(0, this.fragment.termsButton.getTop());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
