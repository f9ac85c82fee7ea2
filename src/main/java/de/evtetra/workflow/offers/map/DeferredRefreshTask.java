package de.evtetra.workflow.offers.map;

/**
 * When run, loads the premium campaigns and the first pins of the activity's loader.
 */
class DeferredRefreshTask implements Runnable {

	final MapActivity activity;


	DeferredRefreshTask( MapActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.offerManager.refresh();
	}
}
