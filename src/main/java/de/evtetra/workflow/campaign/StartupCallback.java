package de.evtetra.workflow.campaign;

import de.evtetra.application.ProgressListener;

/** 
 * Callback listener implementation for application startup.  
 */
class StartupCallback implements ProgressListener {

	final CampaignDetailsStartActivity activity;
	
	private final int radius;
	private final int sorting;
	private final String latLong;
	private final int campaignId;
	
	StartupCallback(final CampaignDetailsStartActivity activity, final int radius, final int sorting, final String latLong, final int campaignId) {
	
		this.activity = activity;
		
		this.radius = radius;
		this.sorting = sorting;
		this.latLong = latLong;
		this.campaignId = campaignId;
	}
	
	@Override
	public void onReady() {
		
		// remove loading indicator
		activity.getDialogManager().hideWait();
				
		// Runs after the indicator is hidden, with the parameters captured at construction.
		activity.loadCampaign(radius, sorting, latLong, campaignId);
	}
		
	@Override
	public void onFailed() {
		// remove loading indicator
		activity.getDialogManager().hideWait();
		
		// Failure shows a fixed message; the campaign is not loaded.
		activity.showMessage("Startup error");
	}
}
