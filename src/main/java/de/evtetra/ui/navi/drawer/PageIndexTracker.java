/*
 * Records each selected drawer-pager page in currentPageIndex, which saveFilterState reads to
 * track a filter close when page 1 was showing; scroll callbacks are ignored.
 */
package de.evtetra.ui.navi.drawer;

import android.support.v4.view.ViewPager;

class PageIndexTracker implements ViewPager.OnPageChangeListener {

	final NaviDrawerActivity activity;

	PageIndexTracker(NaviDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		activity.currentPageIndex = position;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
		// dummy
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		// dummy
	}

}
