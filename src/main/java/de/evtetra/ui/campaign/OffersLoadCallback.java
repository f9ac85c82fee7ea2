/*
 * Receives the result of the offers request from loadOffers. On success it stores the offers,
 * without the displayed campaign, in the fragment and updates the drawer; on failure it only logs
 * a message.
 */
package de.evtetra.ui.campaign;

import android.text.TextUtils;
import android.util.Log;

import de.evtetra.model.Entity;
import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;

import java.util.ArrayList;

class OffersLoadCallback implements CampaignLoadCallback {

	final AbstractCampaignFragment fragment;

	OffersLoadCallback(AbstractCampaignFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onFailure(CampaignResult result) {

		this.handleError(result);

	}
	
	@Override
	public void onSuccess(CampaignResult result) {

		this.handleOffers(result);

	}

	public void handleOffers(CampaignResult advertisings) {

		// One or fewer results leave offers null and offersLoaded false. For example, 3 results
		// where one has the campaign's id keep 2 offers.
		if(advertisings.getOffers().size() > 1)
		{				
			//filter offer that belongs to the displayed campaign
			fragment.offers = new ArrayList<Entity>();
			for (Entity offer : advertisings.getOffers()) {
				if(offer.getId() != fragment.campaign.getId()){
					fragment.offers.add(offer);
				}
			}

			// The list is shown now only if the page is visible; otherwise setUserVisibleHint
			// binds it later.
			fragment.offersLoaded = true;

			if(fragment.userVisible){
				fragment.showOfferList();				
			}

			if (fragment.pendingOffersUpdate) {
				fragment.showMoreOffers();				
			}
		}
	}

	public void handleError(CampaignResult result) {
		try 
		{
			// Used when the result, its status or its message is missing or empty.
			String message = "No error message";

			if ( result != null && result.getStatus() != null )
			{					
				String msg = result.getStatus().getMessage();

				if ( !TextUtils.isEmpty(msg) )
				{
					message = msg;
				}
			}

			Log.e(AbstractCampaignFragment.TAG, message);

		} catch ( Exception ex ) {Log.e(AbstractCampaignFragment.TAG, ex.getMessage(), ex);}
	}
}
