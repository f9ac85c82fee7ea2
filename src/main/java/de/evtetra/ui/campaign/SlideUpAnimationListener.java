/*
 * Animation listener that acts only when the slide-up ends; the start and repeat callbacks do
 * nothing.
 */
package de.evtetra.ui.campaign;

import android.view.animation.Animation;

/**
 * Counterpart of CampaignSlideDownListener. The slide-up only moves the drawing of the detail view,
 * so at its end the top margin set after the slide-down is cleared and the view sits at the top
 * again.
 */
class SlideUpAnimationListener implements Animation.AnimationListener {

	final AbstractCampaignFragment fragment;

	SlideUpAnimationListener(AbstractCampaignFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The finished animation is dropped first, so the view is drawn by its layout position
		// alone, which the zero margin then puts at the top.
		fragment.campaignDetailView.clearAnimation();
		fragment.setTopMargin(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
