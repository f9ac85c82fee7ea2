package de.evtetra.base.location2;

/**
 * Size spec of an image request, read by ScalingImageDownloader: width, height, the scale-to-fit
 * flag and the compression flag. compressed is always true, since nothing here changes it.
 */
public class LocationOptions {

	private int width;

	/**
	 * -1 is used when no height is given. scaleToFit is false unless the three-argument
	 * constructor sets it.
	 */
	private int height = -1;
	private boolean scaleToFit = false;
	private boolean compressed = true;
	
	public LocationOptions(int width) {
		this.width = width;
	}

	public LocationOptions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public LocationOptions(int width, int height, boolean scaleToFit) {
		this.width = width;
		this.height = height;
		this.scaleToFit  = scaleToFit;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public boolean isCompressed() {
		return compressed;
	}

}
