/*
 * As a Runnable, refreshes the activity's current item and then snaps the pager, without
 * animation, back to its stored position.
 */
package de.evtetra.ui.navi;

class ResetPagerRunnable implements Runnable {

	final BaseItemSliderActivity activity;

	ResetPagerRunnable(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshCurrentItem();
		// Pager rücksetzen
		activity.itemPager.setCurrentItem(activity.position, false);
	}
}
