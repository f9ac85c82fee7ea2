package de.evtetra.ui.navi;

import de.evtetra.base.result.Outcome;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Success goes to handleLoadError and failure to onCampaignsLoaded with false. Both casts throw
 * unless the result is a CampaignResult2.
 */
class ItemEventListener implements CampaignListCallback {

	final BaseItemSliderActivity activity;

	ItemEventListener(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(CampaignResult2 result) {
		setupBackHandler((CampaignResult2) result);
	}

	@Override
	public void onSuccess(CampaignResult2 result) {
		loadCampaigns((CampaignResult2) result);
	}

	public void loadCampaigns(CampaignResult2 result) {
		activity.onCampaignsLoaded(result, false);
	}

	public void setupBackHandler(CampaignResult2 result) {
		activity.handleLoadError(result);
	}
}
