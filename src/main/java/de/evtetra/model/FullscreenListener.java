/*
 * Plain, non-serializable holder filled only through setters; no getter reads latitude, longitude
 * or details back.
 */
package de.evtetra.model;

import java.util.ArrayList;

/** Meta data of a search response (its "params" object): the searched position and details. */
public class FullscreenListener {

	private double				latitude;
	private double				longitude;
	/**
	 * setDetails stores the list it is given as is, not a copy.
	 */
	private ArrayList<String>	details;

	public FullscreenListener() {

	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setDetails(ArrayList<String> details) {
		this.details = details;
	}
}
