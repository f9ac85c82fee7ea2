package de.evtetra.ui.navi;

import de.evtetra.base.result.Outcome;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Success goes to onProspectsLoaded and failure to handleLoadError. Both casts throw unless the
 * result is a CampaignResult2.
 */
class DataEventListener implements CampaignListCallback {

	final BaseItemSliderActivity activity;

	DataEventListener(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(CampaignResult2 result) {
		handleError((CampaignResult2) result);
	}

	@Override
	public void onSuccess(CampaignResult2 result) {
		handleProspects((CampaignResult2) result);
	}

	public void handleProspects(CampaignResult2 result) {
		activity.onProspectsLoaded(result);
	}

	public void handleError(CampaignResult2 result) {
		activity.handleLoadError(result);
	}

}
