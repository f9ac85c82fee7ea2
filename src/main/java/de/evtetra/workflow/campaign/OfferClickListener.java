/*
 * On any click, asks CampaignDetailsActivity to dial the phone for the campaign given at
 * construction; the clicked view itself is ignored.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

/** OnClick handing the campaign to the activity's dial action */
class OfferClickListener implements View.OnClickListener {

	final CampaignDetailsActivity activity;
	
	private final Campaign offer;
	
	
	OfferClickListener(CampaignDetailsActivity partner, Campaign offer) {
		this.activity = partner;
		this.offer = offer;
	}

	@Override
	public void onClick(View v) {
		activity.dialPhone(offer);
	}
}
