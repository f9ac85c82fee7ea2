/*
 * Serializable holder of one tag string, read through getTag; no shown method sets it.
 */
package de.evtetra.model;

import java.io.Serializable;

/** A tag entry of the category manager, looked up by its tag. */
public class Category implements Serializable {

	private String tag;

	public Category() {

	}

	public String getTag() {
		return this.tag;
	}
}
