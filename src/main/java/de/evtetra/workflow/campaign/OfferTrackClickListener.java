/*
 * Opens the bound offer's link through the details activity, then records the tap as a tracked
 * action.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class OfferTrackClickListener implements View.OnClickListener {

    final CampaignDetailsActivity activity;
    private final Campaign           offer;

    OfferTrackClickListener(CampaignDetailsActivity activity, Campaign offer) {
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {

        activity.openLink(offer);

        // The id joins offer type, campaign title and campaign id: type "web", title "Sale" and id
        // 7 give "web::Sale::offer_7".
        String id = String.format("%1$s::%2$s::offer_%3$d", offer.getType(), activity.campaign.getRatingInfo().getTitle(), activity.campaign.getId());
        activity.trackAction(id);

    }

}
