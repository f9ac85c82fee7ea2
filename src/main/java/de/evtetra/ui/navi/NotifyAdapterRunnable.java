/*
 * Wraps the pager adapter's notifyDataSetChanged in a Runnable; the adapter field is read when it
 * runs, not when it is built.
 */
package de.evtetra.ui.navi;

class NotifyAdapterRunnable implements Runnable {

	final BaseItemSliderActivity activity;

	NotifyAdapterRunnable(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pagerAdapter.notifyDataSetChanged();
	}
		
}
