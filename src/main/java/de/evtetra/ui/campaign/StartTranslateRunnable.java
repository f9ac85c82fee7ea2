/*
 * Starts the fragment's translate animation on its detail view, posted three seconds after the
 * slide-down ends.
 */
package de.evtetra.ui.campaign;

class StartTranslateRunnable implements Runnable {
	final CampaignSlideDownListener listener;

	StartTranslateRunnable(CampaignSlideDownListener listener)
	{
		this.listener = listener;
	}

		@Override
		public void run() {
			
			listener.fragment.campaignDetailView.startAnimation(listener.fragment.translateAnimation);
		}
	}
