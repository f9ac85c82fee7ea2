/*
 * Turns the backend's answer to a campaign load into navigation on CampaignDetailsStartActivity. A
 * success takes the first offer as a listing and switches the theme and the current channel to
 * luxury or standard. It then runs the action of the campaign at itemIndex or, with no index,
 * opens the location view. A failure goes first to the activity's own service-error handling and
 * then to the default error dialog.
 */
package de.evtetra.workflow.campaign;

import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;
import de.evtetra.application.GettingsApp;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.workflow.SearchCriteria;

/** Internal class to handle the campaign load backend response. */ 
class CampaignResponseHandler implements CampaignLoadCallback {
	
	final CampaignDetailsStartActivity activity;
	
	private final String clickSource;
	/**
	 * -1 means no specific campaign item was requested, which leads to the location view.
	 */
	private final int itemIndex;
	
	
	CampaignResponseHandler(CampaignDetailsStartActivity owner, int itemIndex, String source) {
		activity = owner;
		this.itemIndex = itemIndex;
		clickSource = source;
	}
	
	@Override
	public void onFailure(CampaignResult result) {
		notifyUnhandled(result);
	}
	
	@Override
	public void onSuccess(CampaignResult result) {
		handleCampaign(result);
	}
	
	public void handleCampaign(CampaignResult result) {
		
		Listing listing = null;
		
		// Only the first offer is used; a null or empty offer list leads to the not-found path below.
		if(result.getOffers() != null && !result.getOffers().isEmpty())
			listing = (Listing) result.getOffers().get(0);
		
		if(listing == null) {
			Toast.makeText(activity, "Kampagne existiert nicht", Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		}

		// Luxury listings switch both the theme and the campaign theme before any screen opens.
		if(listing.isLuxury()) {
				
			// switch activity style to luxury theme
			activity.getThemeManager().setThemeId(R.style.Gettings_Luxus);
			activity.getThemeManager().setCampaignThemeId(R.style.Gettings_Luxus);
			
			SearchCriteria channel = GettingsApp.getInstance().getChannelById("luxury");
			GettingsApp.getInstance().setCurrentChannel(channel);
			
		}
		else {
			SearchCriteria channel = GettingsApp.getInstance().getChannelById("standard");
			GettingsApp.getInstance().setCurrentChannel(channel);
		}
						
		// handle offer location
		if(itemIndex != -1) {
			
			// An unknown item index returns silently without showing anything.
			Campaign campaign = activity.findCampaignItem(listing, itemIndex);
			if(campaign == null)
				return;
			
			// coupon: open the listing or the coupon directly
			if(campaign.isCoupon()) {

				// A coupon with a position above 0 opens the location view with the given source.
				// Otherwise the route opens, tagged "PLR2" when that was the source and
				// "MESSAGE_PUSH_CLICK" for any other source, including null.
				if(campaign.getPosition() > 0)
					activity.openCampaignLocation(listing, this.clickSource);
				else if(this.clickSource != null && this.clickSource.equals("PLR2"))
					activity.openRoute(listing, campaign, "PLR2");
				else
					activity.openRoute(listing, campaign, "MESSAGE_PUSH_CLICK");
			}
			else {
								
				// The first matching type wins; a campaign that matches none of these types does
				// nothing.
				if(campaign.isCall()) 
					activity.callPhone(listing, campaign, this.clickSource);
				else if(campaign.isWebpage() || campaign.isProspect()) 
					activity.openLink(listing, campaign, this.clickSource);
				else if(campaign.isCalendar()) 
					activity.addToCalendar(listing, campaign, this.clickSource);
				else if(campaign.isImage())
					activity.openWebsite(listing, campaign, this.clickSource);
				else if(campaign.isVideo())
					activity.playVideo(listing, campaign, this.clickSource);
			}
		}
		else { // no given campaign, default to location view
		    
		    // A null source is reported as "EXTERNAL".
		    if(this.clickSource != null)
		        activity.openCampaignLocation(listing, this.clickSource);
		    else
		        activity.openCampaignLocation(listing, "EXTERNAL");
		}
	}
	
	public void notifyUnhandled(CampaignResult msg) {
		
		// When the activity handles the error itself, no dialog is shown.
		if(activity.handleServiceError(msg) == true)
			return;
		
		if(activity.dialogManager != null)
			activity.dialogManager.showDefaultError(msg);
	}
}
