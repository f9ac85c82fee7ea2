package de.evtetra.workflow.offers.map;

/**
 * When run, releases the activity's map overlay.
 */
class DeferredRefreshTask implements Runnable {

	final MapActivity activity;


	DeferredRefreshTask( MapActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlay.release();
	}
}
