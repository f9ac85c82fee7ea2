package de.evtetra.workflow.offers.map;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that locks the drawer again each time it finishes closing.
 */
class DrawerToggle extends ActionBarDrawerToggle {

	final MapActivity activity;


	DrawerToggle(MapActivity owner, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close) {
		super( activity, drawerLayout, toolbar, open, close );
		this.activity = owner;
	}

	/** Called when a drawer has settled in a completely closed state. */
	@Override
	public void onDrawerClosed( View view ) {
		// Locked closed, the drawer cannot be swiped open, but openDrawer from code still opens
		// it.
		activity.sliderDrawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
	}

	/** Called when a drawer has settled in a completely open state. */
	@Override
	public void onDrawerOpened( View drawerView ) {
	}
}
