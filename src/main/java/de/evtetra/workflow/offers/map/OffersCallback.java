/*
 * Receives the result of loading offers for the map. On success, it hides the progress bar, shows
 * the more-offers list and hands the offers to the activity. On failure, it only logs.
 */
package de.evtetra.workflow.offers.map;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;

import de.evtetra.model.Listing;

import java.util.ArrayList;

class OffersCallback implements CampaignLoadCallback {

	final MapActivity activity;


	OffersCallback(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(CampaignResult outcome) {
		logError( outcome );
	}

	@Override
	public void onSuccess(CampaignResult outcome) {
		showOffers( outcome );
	}

	public void showOffers( CampaignResult result ) {
		activity.multiOffersProgressBar.setVisibility( View.GONE );
		activity.moreOfferList.setVisibility( View.VISIBLE );

		//Display campaigns
		ArrayList<Listing> listings = (ArrayList)result.getOffers();
		activity.showOfferList( listings );
	}

	public void logError( CampaignResult result ) {

		try {
			String msg = "No error message";

			// Falls back to a fixed message when the result, its status or the status message is
			// null or empty. Any exception thrown while reading them is logged instead.
			if ( result != null && result.getStatus() != null && !TextUtils.isEmpty( result.getStatus().getMessage() ) )
				msg = result.getStatus().getMessage();

			Log.e( MapActivity.logTag, msg );
		}
		catch ( Exception e ) {
			Log.e( MapActivity.logTag, e.getMessage(), e );
		}
	}
}
