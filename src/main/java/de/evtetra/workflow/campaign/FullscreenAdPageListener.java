/*
 * Drives tracking, playback and background effects of the fullscreen ad pager. onPageSelected
 * stores the new position, resets running background transitions, clears pending slide-handler
 * messages and sets initialized. The next scroll-state change uses that flag once to track the ad
 * view, switch playback to the current ad and start the background transition of a luxury page.
 */
package de.evtetra.workflow.campaign;

import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import de.evtetra.model.Listing;

class FullscreenAdPageListener implements ViewPager.OnPageChangeListener {

	final FullscreenAdSlidingActivity activity;

	FullscreenAdPageListener(FullscreenAdSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {

		// initialized is set in onPageSelected and cleared below, so a selection is tracked once
		// even though several state changes follow it.
		if (activity.initialized && activity.ads != null) {
			if (!activity.ads.isEmpty() && activity.ads.size() >= activity.currentPosition) {

				// Marks later tracking as coming from a swipe.
				activity.trackingSource = "swipe";

				final Listing campaign = (Listing) activity.ads.get(activity.currentPosition);

				activity.trackAdView(campaign);
				campaign.findAttribute("Fullsize");

				activity.initialized = false;

				if (activity.adapter != null) {

					// stop all other players but the current one
					activity.adapter.pauseOtherAds(activity.currentPosition);
					// Other players are paused before the current one plays, so only one ad plays
					// at a time.
					activity.adapter.playAd(activity.currentPosition);
				}

				if (campaign != null && campaign.isLuxury()) {

					// start the background transition of the current page
					activity.contentView = FullscreenAdSlidingActivity.pager.findViewWithTag(CampaignPagerAdapter.FULLSCREEN_PREFIX + activity.currentPosition);

					if (activity.contentView != null) {

						final TransitionDrawable background = (TransitionDrawable) activity.contentView.getBackground();
						// Runs the background crossfade over 750 ms.
						background.startTransition(750);
					}

				}
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Keeps the overlay drawn above the pages while they move.
		if (activity.adOverlay != null)
			activity.adOverlay.bringToFront();
	}

	@Override
	public void onPageSelected(int pos) {
		activity.initialized = true;

		// Page 0's background is reset whenever the adapter reports that a transition has started.
		if (activity.adapter != null && activity.adapter.hasStartedTransition() && FullscreenAdSlidingActivity.pager != null) {
			View v = FullscreenAdSlidingActivity.pager.findViewWithTag(CampaignPagerAdapter.FULLSCREEN_PREFIX + 0);
			if (v != null) {
				TransitionDrawable background = (TransitionDrawable) v.getBackground();
				background.resetTransition();
			}
		}

		// contentView still points to the page animated after the previous swipe.
		if (activity.contentView != null) {
			TransitionDrawable background = (TransitionDrawable) activity.contentView.getBackground();
			background.resetTransition();
		}

		activity.currentPosition = pos;

		if (FullscreenAdSlidingActivity.slideHandler != null)
			FullscreenAdSlidingActivity.slideHandler.removeCallbacksAndMessages(null);// reset
																						// scroll
	}
}
