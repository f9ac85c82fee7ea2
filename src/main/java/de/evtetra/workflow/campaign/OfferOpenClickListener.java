package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

/**
 * Passes a tap to the details activity's openWebsite with the offer bound at construction, so each
 * offer view needs its own listener.
 */
class OfferOpenClickListener implements View.OnClickListener {

    final CampaignDetailsActivity activity;
    private final Campaign           offer;

    OfferOpenClickListener(CampaignDetailsActivity activity, Campaign offer) {
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {

        activity.openWebsite(offer);

    }

}
