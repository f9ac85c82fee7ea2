/*
 * Click listener that opens the bound offer's link through the fragment, then tracks a label such
 * as "Deal::Cafe::offer_42", built from the offer type, the campaign rating name and the campaign
 * id.
 */
package de.evtetra.ui.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class ActionTrackClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    ActionTrackClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openLink(this.offer);
        this.fragment.trackOffer(String.format("%1$s::%2$s::offer_%3$d", new Object[]{this.offer.getType(), this.fragment.campaign.getRatingInfo().getName(), Integer.valueOf(this.fragment.campaign.getId())}));
    }
}
