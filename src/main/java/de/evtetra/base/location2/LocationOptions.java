package de.evtetra.base.location2;

/**
 * Size spec of an image request, read by ScalingImageDownloader: accuracy is the width, timeout
 * the height, cached the scale-to-fit flag, enabled the compression flag. enabled is always true,
 * since nothing here changes it.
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

	public int getWidth() {
		return accuracy;
	}

	public int getHeight() {
		return timeout;
	}

	public boolean isScaleToFit() {
		return cached;
	}

	public boolean isCompressed() {
		return enabled;
	}

}
