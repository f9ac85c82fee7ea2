package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.data.model.Offer;

/**
 * A tap only passes the offer to the activity's openWebsite.
 */
class OfferOpenClickListener implements View.OnClickListener {

    final CampaignDetailsActivity activity;
    private final Offer           offer;

    OfferOpenClickListener(CampaignDetailsActivity activity, Offer offer) {
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {

        activity.openWebsite(offer);

    }

}
