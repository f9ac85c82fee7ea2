package de.evtetra.ui.campaign;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final CampaignDetailsFragment activity;

    HideAnimationListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.activity = campaignDetailsFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Scrolls by the terms height while they are still visible.
        this.activity.scrollView.smoothScrollBy(0, this.activity.termsText.getHeight());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden only at the end so the hide animation stays visible.
        this.activity.termsText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
