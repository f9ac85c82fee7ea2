package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Business hours of a place */
public class Gallery implements Serializable {

	private String			title;
	/**
	 * images starts empty, so getDays does not return null unless setDays(null) was called.
	 */
	private ArrayList<Bundle2>	images = new ArrayList<Bundle2>();

	public Gallery() {

	}

	public ArrayList<Bundle2> getDays() {
		return this.images;
	}

	public void setDays(ArrayList<Bundle2> images) {
		this.images = images;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
