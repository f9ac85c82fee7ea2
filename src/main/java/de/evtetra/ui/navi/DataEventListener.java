/*
 * Adapts a campaign-list callback to the slider activity it was built with; each result is passed
 * on unchanged, so the activity alone decides what a success or failure holds.
 */
package de.evtetra.ui.navi;

import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Success goes to onProspectsLoaded and failure to handleLoadError.
 */
class DataEventListener implements CampaignListCallback {

	/**
	 * Set once in the constructor; every callback calls into this activity.
	 */
	final BaseItemSliderActivity activity;

	DataEventListener(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(CampaignResult2 result) {
		handleError(result);
	}

	@Override
	public void onSuccess(CampaignResult2 result) {
		handleProspects(result);
	}

	public void handleProspects(CampaignResult2 result) {
		activity.onProspectsLoaded(result);
	}

	public void handleError(CampaignResult2 result) {
		activity.handleLoadError(result);
	}

}
