package de.evtetra.ui.campaign;

import android.view.Gravity;

/**
 * Closes the right drawer. Posted from closeDrawerIfOpen instead of closing inline.
 */
class CloseDrawerRunnable implements Runnable {
	final AbstractCampaignFragment fragment;

		CloseDrawerRunnable(AbstractCampaignFragment fragment)
		{
			this.fragment = fragment;
		}
		
		@Override
		public void run() {

			fragment.getDrawerLayout().closeDrawer(Gravity.RIGHT);
			
		}
	}
