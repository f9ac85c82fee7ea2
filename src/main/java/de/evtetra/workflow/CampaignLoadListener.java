/*
 * Receives the campaign list result for an OfferLoader and turns it into progress units. A
 * non-empty result is stored on the owner, and its first entry becomes the current campaign. One
 * unit is reported, then that campaign's fullsize image is preloaded, and that image's listener
 * reports the next unit. A null or empty result, or a failure, reports 2 units at once, standing
 * for the list and the image that will not be fetched.
 */
package de.evtetra.workflow;

import android.util.Log;

import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the result of campaign(s) loading
 */
class CampaignLoadListener implements CampaignListCallback {
    final OfferLoader owner;

    /**
     * Handles the result of campaign(s) loading
     *
     * @param obj The parent object
     */
    CampaignLoadListener(OfferLoader obj) {
        this.owner = obj;
    }

    /**
     * Redirects the event
     *
     * @param result The result container
     */
    @Override
    public void onFailure(CampaignResult2 result) {
        onCampaignsFailed(result);
    }

    /**
     * Redirects the event
     *
     * @param result The result container
     */
    @Override
    public void onSuccess(CampaignResult2 result) {
        onCampaignsLoaded(result);
    }

    public void onCampaignsLoaded(CampaignResult2 result) {
        if (result != null) {
            List<Entity> campaigns = result.getCampaigns();
            if (campaigns != null && campaigns.size() > 0) {
                // The cast needs the returned list to be an ArrayList; any other List type throws
                // ClassCastException.
                owner.campaigns = (ArrayList<Entity>) campaigns;
                owner.currentCampaign = (Listing) owner.campaigns.get(0);
                owner.onItemLoaded(1);
                OfferLoader.preloadFullsizeImageFor(owner, owner.currentCampaign);
            } else {
                owner.onItemLoaded(2);
            }
        } else {
            owner.onItemLoaded(2);
        }

    }

    public void onCampaignsFailed(CampaignResult2 result) {
        if (result != null && result.getStatus() != null)
            Log.w(OfferLoader.TAG, result.getStatus().toString());
        owner.onItemLoaded(2);
    }
}
