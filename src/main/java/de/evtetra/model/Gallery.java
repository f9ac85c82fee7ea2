package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Photo Album */
public class Gallery implements Serializable {

	private String			title;
	/**
	 * images starts empty, so getImages does not return null unless setImages(null) was called.
	 */
	private ArrayList<Bundle2>	images = new ArrayList<Bundle2>();

	public Gallery() {

	}

	public ArrayList<Bundle2> getImages() {
		return this.images;
	}

	public void setImages(ArrayList<Bundle2> images) {
		this.images = images;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
