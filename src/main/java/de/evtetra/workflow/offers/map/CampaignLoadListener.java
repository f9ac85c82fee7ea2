package de.evtetra.workflow.offers.map;

import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Passes the quietly flag of its request on to handleResponse, unless the category has changed
 * since the request.
 */
class CampaignLoadListener implements CampaignListCallback {
	final CampaignMapLoader owner;
	private final boolean quietly;
	private final int categoryChanges;

	CampaignLoadListener(CampaignMapLoader owner, boolean quietly) {
		this.owner = owner;
		this.quietly = quietly;
		this.categoryChanges = owner.categoryChanges;
	}

	@Override
	public void onFailure(CampaignResult2 outcome) {
		onFailed(outcome);
	}

	@Override
	public void onSuccess(CampaignResult2 outcome) {
		onLoaded(outcome);
	}
	
	public void onLoaded(CampaignResult2 result) {
		// A page of the category before is dropped: setCategory has cleared the clusters and
		// restarted paging.
		if (categoryChanges != owner.categoryChanges)
			return;
		// Progress is hidden first, so a reload started in handleResponse can show it again and
		// set loading.
		owner.hideProgress();
		owner.handleResponse(result, quietly);
	}

	public void onFailed(CampaignResult2 result) {
		owner.hideProgress();
	}
}
