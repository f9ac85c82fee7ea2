package de.evtetra.ui.navi;

public interface DrawerStateProvider {
	/**
	 * Implementations return true while the drawer may be used.
	 */
	public boolean isDrawerEnabled();
}
