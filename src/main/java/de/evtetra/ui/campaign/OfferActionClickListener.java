/*
 * Click listener that starts redemption of the bound offer and routes it through a location dialog
 * when needed.
 */
package de.evtetra.ui.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class OfferActionClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    OfferActionClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        // A positive position goes through showLocationDialog. Zero or negative redeems directly
        // against the fragment's campaign.
        if (this.offer.getPosition() > 0) {
            this.fragment.showLocationDialog(this.offer);
        } else {
            this.fragment.redeemOffer(this.fragment.campaign, this.offer);
        }
    }
}
