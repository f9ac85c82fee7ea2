/*
 * Starts the fragment's slide-down animation on its detail view; showMoreOffers posts it two
 * seconds delayed.
 */
package de.evtetra.ui.campaign;

class StartSlideDownRunnable implements Runnable {
	
	final AbstractCampaignFragment fragment;

	StartSlideDownRunnable(AbstractCampaignFragment fragment)
	{
		this.fragment=fragment;
	}
	

		@Override
		public void run() {
			
			fragment.campaignDetailView.startAnimation(
					fragment.slideDownAnimation);
		}
	}
