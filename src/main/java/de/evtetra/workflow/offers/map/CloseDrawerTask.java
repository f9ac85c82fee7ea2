/*
 * Runnable that closes the map activity's drawer at the right edge whenever it runs.
 */
package de.evtetra.workflow.offers.map;

import android.view.Gravity;

class CloseDrawerTask implements Runnable {

	final MapActivity activity;


	CloseDrawerTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sliderDrawerLayout.closeDrawer( Gravity.RIGHT );
	}
}
