/*
 * Rebuilds the stored premium campaign list from a campaign result and updates the offer list to
 * match. Listings carrying a "CubeAd" card are flagged bookable and those with a "Premium-List"
 * card featured, and the list is stored under the preloaded premium key before the activity is
 * told to show it. An empty list instead removes the premium header from the list view.
 */
package de.evtetra.workflow.offers;

import android.widget.ListView;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.model.Card;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the premium campaign request for the offer list. onSuccess scans the loaded result here
 * for premium listings; onFailure passes the error straight to the activity.
 */
class PremiumCampaignListener implements CampaignListCallback {
	final OfferListActivity activity;
	
	PremiumCampaignListener(OfferListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(CampaignResult2 outcome) {
		forward(outcome);
	}

	@Override
	public void onSuccess(CampaignResult2 outcome) {
		handlePremiumCampaigns(outcome);
	}
	
	public void handlePremiumCampaigns(CampaignResult2 result) {
		GettingsApp.getInstance().removeAttribute("preloaded.campaign.premium");
		
		final List<Entity> premiumCampaigns = new ArrayList<>();
		
		for(Entity entity : result.getCampaigns()) {
			if(entity instanceof Listing) {
				Listing listing = (Listing) entity;
				// A listing is added once per matching card, so one with both card titles appears
				// twice.
				for(Card card : listing.getAttributes()) {
					if(card.getTitle().equals("CubeAd")) {
						listing.setBookable(true);
						premiumCampaigns.add(listing);
					} else if(card.getTitle().equals("Premium-List")) {
						listing.setFeatured(true);
						premiumCampaigns.add(listing);
					}
				}
			}
		}
		
		GettingsApp.getInstance().putAttribute("preloaded.campaign.premium", premiumCampaigns);
		
		if(!premiumCampaigns.isEmpty()) {
			activity.showPremiumCampaign();
		} else {
			// The list view may be null, and then no header is removed.
			ListView listView = activity.listView;
			if(listView!=null) 
				listView.removeHeaderView(activity.getPremiumHeader());
		}
	}

	public void forward(CampaignResult2 result) {
		activity.handleServiceError(result);
	}

}
