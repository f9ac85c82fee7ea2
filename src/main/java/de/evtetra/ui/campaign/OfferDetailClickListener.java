/*
 * Click listener bound to one offer. Its click passes that offer to the campaign details
 * fragment's openWebsiteInApp, and it keeps no other state.
 */
package de.evtetra.ui.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class OfferDetailClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    OfferDetailClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openWebsiteInApp(this.offer);
    }
}
