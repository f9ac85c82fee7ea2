package de.evtetra.ui.navi;

public interface PagerSwipeGuard {
	/**
	 * Implementations go back one step in their own history and return true, or return false
	 * when there is nothing to go back to.
	 */
	public boolean goBack();
}
