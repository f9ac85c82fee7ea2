package de.evtetra.ui.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class RedeemTrackClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    RedeemTrackClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openLink(this.offer);
        // Label format is type::name::offer_id. Type "Coupon", name "Shop" and id 7 give
        // "Coupon::Shop::offer_7". The id comes from campaign, not the offer.
        this.fragment.trackOffer(String.format("%1$s::%2$s::offer_%3$d", new Object[]{this.offer.getType(), this.fragment.campaign.getRatingInfo().getName(), Integer.valueOf(this.fragment.campaign.getId())}));
    }
}
