/*
 * Serializable page record that pairs a page image (component) with its product list. Index can be
 * read back, while count and component are only set.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A catalogue page of a prospect action: its page image and the products on it. */
public class Section implements Serializable {

	private int						index;
	private int						count;
	private Media					component;
	private ArrayList<ContentItem>	items;

	public Section() {

	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setComponent(Media component) {
		this.component = component;
	}

	public ArrayList<ContentItem> getItems() {
		return this.items;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getItems.
	 */
	public void setItems(ArrayList<ContentItem> items) {
		this.items = items;
	}
}
