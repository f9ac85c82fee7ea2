package de.evtetra.ui.navi;

public interface PagerSwipeGuard {
	/**
	 * Implementations return true while a swipe is allowed.
	 */
	public boolean canSwipe();
}
