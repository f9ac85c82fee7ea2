package de.evtetra.base.location2;

/**
 * Settings for a location request. enabled is always true, since nothing here changes it.
 */
public class LocationOptions {

	private int accuracy;

	/**
	 * -1 is used when no timeout is given. cached is false unless the three-argument constructor
	 * sets it.
	 */
	private int timeout = -1;
	private boolean cached = false;
	private boolean enabled = true;
	
	public LocationOptions(int accuracy) {
		this.accuracy = accuracy;
	}

	public LocationOptions(int accuracy, int timeout) {
		this.accuracy = accuracy;
		this.timeout = timeout;
	}

	public LocationOptions(int accuracy, int timeout, boolean cached) {
		this.accuracy = accuracy;
		this.timeout = timeout;
		this.cached  = cached;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isCached() {
		return cached;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
