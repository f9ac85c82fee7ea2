/*
 * Handles the result of the same-place campaign load started by CampaignLauncher.loadAndOpen. More
 * than one offer opens the offers list; anything else, including a failed load, goes to the
 * launcher's web or details path.
 */
package de.evtetra.workflow.campaign;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.Listing;
import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;
import de.evtetra.workflow.offers.OfferCampaignsActivity;

class CampaignPreloadCallback implements CampaignLoadCallback {
    
    /**
     * Gives package access to the launcher's intent, startTarget and openWebOrDetails.
     */
    final CampaignLauncher  outer;

    private final Listing  campaign;
    private final String    from;

    CampaignPreloadCallback(CampaignLauncher outer, Listing campaign, String from) {
        this.outer = outer;
        this.campaign = campaign;
        this.from = from;
    }

    // The loader hands the campaigns to onSuccess and errors to onFailure.
    @Override
    public void onSuccess(CampaignResult result) {

        // The offers list is stored as an app attribute; example: 3 offers open
        // OfferCampaignsActivity, 1 offer goes to openWebOrDetails.
        if (result.getOffers().size() > 1) {
            outer.intent.putExtra("campaign", this.campaign);
            if (from != null)
                outer.intent.putExtra("from", from);

            GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", result.getOffers());
            outer.startTarget(OfferCampaignsActivity.class);
        }
        else {
            outer.openWebOrDetails(campaign, from);
        }

    }

    @Override
    public void onFailure(CampaignResult result) {
      // A failed load falls back to the web or details path.
      outer.openWebOrDetails(campaign, from);
    }

}
