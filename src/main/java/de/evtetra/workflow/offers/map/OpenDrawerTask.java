/*
 * Runnable that opens the map activity's drawer at the right edge whenever it runs.
 */
package de.evtetra.workflow.offers.map;

import android.view.Gravity;

class OpenDrawerTask implements Runnable {

	final MapActivity activity;


	OpenDrawerTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sliderDrawerLayout.openDrawer( Gravity.RIGHT );
	}
}
