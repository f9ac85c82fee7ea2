package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

/** OnClick for action button to open the coupon of the campaign */
class ActionClickListener implements View.OnClickListener {

	final CampaignDetailsActivity activity;
	
	private final Campaign offer;
	
	
	ActionClickListener(CampaignDetailsActivity activity, Campaign offer) {
		this.activity = activity;
		this.offer = offer;
	}

	@Override
	public void onClick(View v) {
		// activity.campaign is read at click time, while the offer was fixed at construction.
		activity.openCoupon(activity.campaign, offer);
	}
}
