/*
 * Fills FullscreenAdSlidingActivity from a campaign list load. On success the campaigns are stored
 * in the activity, the empty view is toggled and the pager is attached; on failure the result goes
 * to dispatchEvent. Both paths hide the footer first.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Entity;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

import java.util.ArrayList;

class FullscreenAdListCallback implements CampaignListCallback {

	final FullscreenAdSlidingActivity	activity;
	private final boolean				useAdapter;

	FullscreenAdListCallback(FullscreenAdSlidingActivity activity, boolean useAdapter) {
		this.activity = activity;
		this.useAdapter = useAdapter;
	}

	// The list loader hands the campaigns to onSuccess and errors to onFailure.
	@Override
	public void onSuccess(CampaignResult2 result) {

		activity.hideFooter();

		// A null list leaves the empty view and the pager unchanged.
		activity.ads = (ArrayList<Entity>) result.getCampaigns();
		if (activity.ads != null) {

			if (activity.ads.isEmpty())
				activity.emptyListLayout.setVisibility(View.VISIBLE);
			else
				activity.emptyListLayout.setVisibility(View.GONE);

			if (useAdapter) {
				// The adapter gets its own copy of the list, so later changes to activity.ads do
				// not reach it; without useAdapter, setupPager builds the pager instead.
				activity.adapter = new CampaignPagerAdapter(activity, new ArrayList<Entity>(activity.ads), activity);
				FullscreenAdSlidingActivity.pager.setAdapter(activity.adapter);
			}
			else {
				activity.setupPager();
			}

		}

	}

	@Override
	public void onFailure(CampaignResult2 result) {

		activity.hideFooter();

		activity.dispatchEvent(result);

	}

}
