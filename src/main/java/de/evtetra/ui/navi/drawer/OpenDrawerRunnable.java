/*
 * Switches the drawer pager to page 1, then opens the left drawer; openDrawerLater posts it to the
 * drawer layout.
 */
package de.evtetra.ui.navi.drawer;

import android.view.Gravity;

class OpenDrawerRunnable implements Runnable {

	final NaviDrawerActivity activity;

	OpenDrawerRunnable(NaviDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewPager.setCurrentItem(1);
		activity.drawerLayout.openDrawer(Gravity.LEFT);
	}
}
