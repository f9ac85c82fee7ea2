package de.evtetra.workflow.campaign;

import de.evtetra.application.ProgressListener;

/** 
 * Callback listener implementation for application startup.  
 */
class StartupCallback implements ProgressListener {

	final CampaignDetailsStartActivity activity;
	
	private final int campaignId;
	private final int listingId;
	private final String source;
	private final int itemIndex;
	
	StartupCallback(final CampaignDetailsStartActivity activity, final int campaignId, final int listingId, final String source, final int itemIndex) {
	
		this.activity = activity;
		
		this.campaignId = campaignId;
		this.listingId = listingId;
		this.source = source;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onReady() {
		
		// remove loading indicator
		activity.getDialogManager().hideWait();
				
		// Runs after the indicator is hidden, with the parameters captured at construction.
		activity.loadCampaign(campaignId, listingId, source, itemIndex);
	}
		
	@Override
	public void onFailed() {
		// remove loading indicator
		activity.getDialogManager().hideWait();
		
		// Failure shows a fixed message; the campaign is not loaded.
		activity.showMessage("Startup error");
	}
}
