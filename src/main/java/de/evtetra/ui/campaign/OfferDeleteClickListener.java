/*
 * Click listener bound to one offer. Its click forwards that offer to the campaign details
 * fragment's openGallery, and it keeps no other state.
 */
package de.evtetra.ui.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class OfferDeleteClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    OfferDeleteClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openGallery(this.offer);
    }
}
