/*
 * Switches the drawer pager to page 1 and then opens the left drawer; saveFilterState posts it
 * after showing the choose-one message.
 */
package de.evtetra.ui.navi.drawer;

import android.view.Gravity;

class OpenDrawerOnStartRunnable implements Runnable {

	final NaviDrawerActivity activity;

	OpenDrawerOnStartRunnable(NaviDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewPager.setCurrentItem(1);
		activity.drawerLayout.openDrawer(Gravity.LEFT);
	}

}
