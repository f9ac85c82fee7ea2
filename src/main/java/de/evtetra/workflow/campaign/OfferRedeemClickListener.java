package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

/**
 * A video tap only passes the offer to the activity's playVideo; nothing else happens here.
 */
class OfferRedeemClickListener implements View.OnClickListener {

    final CampaignDetailsActivity activity;
    private final Campaign           offer;

    OfferRedeemClickListener(CampaignDetailsActivity activity, Campaign offer) {
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {

        activity.playVideo(offer);

    }

}
