/*
 * Turns the reply to the splash screen's fullscreen campaign request into navigation. Success goes
 * to routeAfterAds, which picks the offer list or the fullscreen ad screen with a matching channel
 * and finishes the splash; failure goes back to the activity's error display.
 */
package de.evtetra;

import android.content.Intent;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;
import de.evtetra.workflow.offers.OfferListActivity;

import java.util.ArrayList;

/**
 * @see de.evtetra.campaign.CampaignListCallback
 */
class AdRouteCallback implements CampaignListCallback{
    final SplashActivity activity;
    AdRouteCallback(SplashActivity a) {
        activity = a;
    }
    /** The campaign listeners hand errors to onFailure. */
    @Override
    public void onFailure(CampaignResult2 o) {
        showAdResult(o);
    }

    /** The campaign listeners hand parsed data to onSuccess. */
    @Override
    public void onSuccess(CampaignResult2 o) {
        routeAfterAds(o);
    }

    public void routeAfterAds(CampaignResult2 res) {
        // A null result or an empty campaign list means there are no ads to show, so the user goes
        // straight to the offer list.
        if (res == null || (res != null && res.getCampaigns() != null && res.getCampaigns().isEmpty())) {
            SearchCriteria channel = null;
            // Takes the first channel whose id is "standard", ignoring case, as the app's current
            // channel; if none matches, the extra is null and the current channel is left
            // unchanged.
            for(SearchCriteria crit : GettingsApp.getInstance().getChannelList()){
                if(crit.getChannelId().equalsIgnoreCase("standard")){
                    GettingsApp.getInstance().setCurrentChannel(crit);
                    channel = crit;
                    break;
                }
            }
            Intent intent = activity.newIntent(OfferListActivity.class);
            intent.putExtra("load_geofences", true);
            intent.putExtra("selected_channel", channel);
            activity.startActivity(intent);
            // Finishing keeps the splash screen off the back stack behind the next screen.
            activity.finish();
        }
        else{
            Intent intent = activity.newIntent(FullscreenAdSlidingActivity.class);
            // Cast so the list goes through the Serializable putExtra overload.
            intent.putExtra("fullscreen_ad_list", (ArrayList) res.getCampaigns());
            intent.putExtra("load_geofences", true);
            SearchCriteria channel = null;
            for(SearchCriteria crit : GettingsApp.getInstance().getChannelList()){
                // Same lookup, but for the "fullsize" channel.
                if(crit.getChannelId().equalsIgnoreCase("fullsize")){
                    GettingsApp.getInstance().setCurrentChannel(crit);
                    channel = crit;
                    break;
                }
            }
            intent.putExtra("selected_channel", channel);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void showAdResult(CampaignResult2 res) {
        activity.showAdResult(res);
    }
}
