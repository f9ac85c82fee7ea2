package de.evtetra.workflow.offers.map;

import android.view.View;

/**
 * Click handler that opens the current premium campaign through the activity.
 */
class ButtonClickListener implements View.OnClickListener {

	final MapActivity activity;


	ButtonClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.openPremiumCampaign();
	}
}
