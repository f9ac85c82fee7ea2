package de.evtetra.workflow;

import android.util.Log;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Handles the result of campaign preloading
 */
class PreloadListener implements CampaignListCallback {

    final OfferLoader owner;

    /**
     * Handles the result of campaign preloading
     *
     * @param obj The parent object
     */
    PreloadListener(OfferLoader obj) {
        this.owner = obj;
    }

    /**
     * Redirects the event
     *
     * @param result The result container
     */
    @Override
    public void onFailure(CampaignResult2 result) {
        onPreloadFailed(result);
    }

    /**
     * Redirects the event
     *
     * @param result The result container
     */
    @Override
    public void onSuccess(CampaignResult2 result) {
        onPreloaded(result);
    }

    public void onPreloaded(CampaignResult2 result) {
        if (result != null) {
            // Stored app-wide under this key; a null result stores nothing.
            GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", result.getCampaigns());
        }
        // Reports 1 whether or not a result arrived.
        owner.onItemLoaded(1);
    }

    public void onPreloadFailed(CampaignResult2 result) {
        if (result != null)
            Log.w(OfferLoader.TAG, result.getStatus().toString());
        // Counts 1, the same as on success, so the tally does not depend on the outcome.
        owner.onItemLoaded(1);
    }
}
