package de.evtetra.base.tracking;

import android.os.Bundle;

/**
 * TrackingManager implements this and forwards every method except destroy.
 */
public interface Tracker {
	/**
	 * Registers a new page view.
	 * @param p Page Object containing attibutes for tracking
	 */
	void trackPage(TrackingPage p);
	void trackEvent(TrackingEvent e);
	void appStart(boolean firstStart);
	void destroy();
	void onPause();
	void trackAppInfo(Bundle b);
}
