package de.evtetra.workflow.offers;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Handles the list-ad campaign request. onSuccess stores the loaded campaigns as preloaded list
 * ads; onFailure passes the error to the activity.
 */
class ListAdListener implements CampaignListCallback {
	final OfferListActivity activity;
	
	ListAdListener(OfferListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(CampaignResult2 outcome) {
		forward(outcome);
	}

	@Override
	public void onSuccess(CampaignResult2 outcome) {
		storeListAds(outcome);
	}
	
	public void storeListAds(CampaignResult2 result) {
		// Stores all campaigns unfiltered, replacing any earlier value under this key.
		GettingsApp.getInstance().putAttribute("preloaded.campaign.listad", result.getCampaigns());
	}

	public void forward(CampaignResult2 result) {
		activity.handleServiceError(result);
	}

}
