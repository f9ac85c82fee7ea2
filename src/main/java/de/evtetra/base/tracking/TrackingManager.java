/*
 * Forwards each Tracker call to every tracker in its list, in list order.
 */
package de.evtetra.base.tracking;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TrackingManager implements Tracker {
	
	private List<Tracker> tracker;
	
	public TrackingManager(){		
		// The list starts empty, and nothing shown here adds to it.
		this.tracker = new ArrayList<Tracker>();
	}

	@Override
	public void appStart(boolean firstStart) {
		for( Tracker t : tracker )
			t.appStart(firstStart);
		
	}

	@Override
	public void trackPage(TrackingPage page) {
		for( Tracker t : tracker )
			t.trackPage(page);
		
	}

	@Override
	public void trackEvent(TrackingEvent event) {
		for( Tracker t : tracker )
			t.trackEvent(event);
		
	}

	/**
	 * Unlike the other methods, destroy does not forward to the contained trackers.
	 */
	@Override
	public void destroy() {
	}
	
	
	@Override
	public void onPause() {
		for( Tracker t : tracker )
			t.onPause();
	}

	@Override
	public void trackAppInfo(Bundle b) {
		for( Tracker t : tracker )
			t.trackAppInfo(b);
		
	}

}
