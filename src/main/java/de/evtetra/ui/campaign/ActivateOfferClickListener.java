/*
 * Click listener bound to one offer. A click hands that offer to the campaign details fragment's
 * playVideo, and nothing else is done here.
 */
package de.evtetra.ui.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class ActivateOfferClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    ActivateOfferClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.playVideo(this.offer);
    }
}
