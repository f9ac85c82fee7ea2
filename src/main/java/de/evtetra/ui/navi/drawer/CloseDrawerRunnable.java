/*
 * Closes the left drawer of the given activity as a Runnable; closeDrawerLater posts it to the
 * drawer layout.
 */
package de.evtetra.ui.navi.drawer;

import android.view.Gravity;

class CloseDrawerRunnable implements Runnable {

	final NaviDrawerActivity activity;

	CloseDrawerRunnable(NaviDrawerActivity naviDrawerActivity) {
		this.activity = naviDrawerActivity;
	}

	@Override
	public void run() {
		activity.drawerLayout.closeDrawer(Gravity.LEFT);
	}
}
