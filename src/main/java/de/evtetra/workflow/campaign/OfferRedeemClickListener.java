package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.data.model.Offer;

/**
 * A redeem tap only passes the offer to the activity's trackEvent; nothing else happens here.
 */
class OfferRedeemClickListener implements View.OnClickListener {

    final CampaignDetailsActivity activity;
    private final Offer           offer;

    OfferRedeemClickListener(CampaignDetailsActivity activity, Offer offer) {
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {

        activity.trackEvent(offer);

    }

}
