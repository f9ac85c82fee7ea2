/*
 * Lets the filter list ask its owning activity to close the drawer later.
 */
package de.evtetra.ui.navi.drawer;

public class DrawerCloser {
	
	final NaviDrawerActivity drawer;
	
	public DrawerCloser(NaviDrawerActivity aDrawer){
		drawer = aDrawer;
	}

	public void close(){
		drawer.closeDrawerLater();
	}
}
