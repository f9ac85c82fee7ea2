/*
 * Adapts a campaign-list callback to the slider activity, passing each result on unchanged; unlike
 * the prospect listener, it reports the result as campaigns.
 */
package de.evtetra.ui.navi;

import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Success goes to onCampaignsLoaded with false and failure to handleLoadError.
 */
class ItemEventListener implements CampaignListCallback {

	final BaseItemSliderActivity activity;

	ItemEventListener(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(CampaignResult2 result) {
		handleError(result);
	}

	@Override
	public void onSuccess(CampaignResult2 result) {
		handleCampaigns(result);
	}

	public void handleCampaigns(CampaignResult2 result) {
		// This listener always passes false; what the flag means is decided by onCampaignsLoaded.
		activity.onCampaignsLoaded(result, false);
	}

	public void handleError(CampaignResult2 result) {
		activity.handleLoadError(result);
	}
}
