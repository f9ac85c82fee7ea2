/*
 * Handles the result of the premium map request. Either outcome ends the progress state. A success
 * that arrives after the loader was released is dropped. Otherwise the campaigns are stored as an
 * app attribute, and the activity shows a random premium campaign.
 */
package de.evtetra.workflow.offers.map;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

class PremiumLoadListener implements CampaignListCallback {
	final CampaignMapLoader manager;
	PremiumLoadListener(CampaignMapLoader manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(CampaignResult2 outcome) {
		onPremiumFailed(outcome);
	}

	@Override
	public void onSuccess(CampaignResult2 outcome) {
		onPremiumLoaded(outcome);
	}
	
	public void onPremiumLoaded(CampaignResult2 result) {
		manager.hideProgress();
		if (manager.activity==null) return;
		GettingsApp.getInstance().putAttribute("preloaded.campaign.map.premium", result.getCampaigns());
		manager.activity.showRandomPremiumCampaign();
	}

	public void onPremiumFailed(CampaignResult2 result) {
		manager.hideProgress();
	}

}
