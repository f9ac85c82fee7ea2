/*
 * Moves the item pager to a page fixed at construction, using the pager's default smooth scroll.
 */
package de.evtetra.ui.navi;

class SetCurrentPageDelayedRunnable implements Runnable {

	final BaseItemSliderActivity activity;

	/**
	 * Captured when the Runnable is built, so later position changes do not alter it.
	 */
	private final int page;

	SetCurrentPageDelayedRunnable(BaseItemSliderActivity basePagerActivity, int page) {
		this.activity = basePagerActivity;
		this.page = page;
	}

	@Override
	public void run() {
		activity.itemPager.setCurrentItem(page);
	}

}
