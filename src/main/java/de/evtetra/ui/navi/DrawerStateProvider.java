package de.evtetra.ui.navi;

public interface DrawerStateProvider {
	/**
	 * Implementations close the drawer if it is open and return true when it was open.
	 */
	public boolean closeDrawerIfOpen();
}
