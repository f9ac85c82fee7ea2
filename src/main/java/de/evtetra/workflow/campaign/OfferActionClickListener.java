/*
 * Passes a tap to the details activity's addToCalendar with the offer bound at construction, so
 * each offer view needs its own listener.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.Campaign;

class OfferActionClickListener implements View.OnClickListener {

    final CampaignDetailsActivity activity;
    private final Campaign           offer;

    OfferActionClickListener(CampaignDetailsActivity activity, Campaign offer) {
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {

        activity.addToCalendar(offer);

    }

}
