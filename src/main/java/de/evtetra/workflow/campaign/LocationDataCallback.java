/*
 * Finishes loading a campaign's places for LocationDetailsActivity. Success stores the places,
 * hides the bottom progress bar and adds buttons; failure hides the bar and adds only the
 * single-place route button.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.model.SearchResponse;
import de.evtetra.campaign.CampaignLoaderResult;
import de.evtetra.campaign.LoaderCallback;

class LocationDataCallback implements LoaderCallback {

    final LocationDetailsActivity activity;

    LocationDataCallback(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    // The loader hands the locations to onSuccess and errors to onFailure.
    @Override
    public void onSuccess(CampaignLoaderResult result) {
        // The loader's value is cast to SearchResponse, so any other result type fails here.
        activity.locations = ((SearchResponse) result.getValue()).getPlaces();
        
        activity.bottomProgressBar.setVisibility(View.GONE);
        
        // add view button
        if (activity.locations.size() > 1) {
            // Example: 3 places add the overview button and the route button with true; 1 place
            // adds the route button with false only.
            activity.addOverviewButton();

            activity.addRouteButton(true);
        }
        else {
            activity.addRouteButton(false);
        }


    }

    @Override
    public void onFailure(CampaignLoaderResult result) {
        activity.bottomProgressBar.setVisibility(View.GONE);
        
        activity.addRouteButton(false);
        
    }

}
