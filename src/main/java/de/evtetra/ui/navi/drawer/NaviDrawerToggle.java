package de.evtetra.ui.navi.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;

/**
 * On close, restores the title and saves the filter. On open, shows the drawer title and refreshes
 * the inbox count. Both notify drawerListener.
 */
class NaviDrawerToggle extends ActionBarDrawerToggle {

	final NaviDrawerActivity activity;

	NaviDrawerToggle(NaviDrawerActivity naviDrawerActivity, Activity activity, DrawerLayout drawerLayout, android.support.v7.widget.Toolbar toolbar,
			int drawerOpenResId, int drawerCloseResId) {
		super(activity, drawerLayout, toolbar, drawerOpenResId, drawerCloseResId);
		this.activity = naviDrawerActivity;
	}

	@Override
	public void onDrawerClosed(View view) {
		// Restores the title last set via setTitle or setToolbarTitle. saveFilterState may then
		// reopen the drawer when no filter is chosen.
		activity.setToolbarTitle(activity.currentTitle);
		activity.saveFilterState();
		activity.supportInvalidateOptionsMenu();
		if (activity.drawerListener != null) {
			activity.drawerListener.onDrawerClosed();
		}
	}

	/** Called when a drawer has settled in a completely open state. */
	@Override
	public void onDrawerOpened(View drawerView) {
		// Titel für den geöffneten Drawer
		if (activity.toolbarTitle != null) {
			activity.toolbarTitle.setText(activity.title);
		}
		activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		if (activity.drawerListener != null) {
			activity.drawerListener.onDrawerOpened();
		}
		if (activity.pagerAdapter != null) {
			// The unviewed inbox count is queried again on every open and handed to the pager
			// adapter.
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
			InboxDao inboxDao = new InboxDao(databaseHelper);
			activity.pagerAdapter.setBadgeCount(inboxDao.countUnviewed());
		}
	}
}
