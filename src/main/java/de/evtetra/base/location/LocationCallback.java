/*
 * Contract for receiving location updates and a signal that they finished.
 */
package de.evtetra.base.location;

import android.location.Location;

public interface LocationCallback {

	/**
	 * Listener for location events
	 */
	public void onLocation(Location location);
	
	public void onFinished();
}
