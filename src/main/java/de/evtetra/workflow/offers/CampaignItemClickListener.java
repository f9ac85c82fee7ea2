/*
 * Routes a tap on a campaign row to the activity's openCampaign, passing only the row position;
 * the clicked view and row id are not used.
 */
package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.AdapterView;

class CampaignItemClickListener implements AdapterView.OnItemClickListener {
    final OfferCampaignsActivity activity;

    CampaignItemClickListener(OfferCampaignsActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the clicked list position to openCampaign.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.openCampaign(position);
    }
}
