/*
 * Serializable rectangle of four ints, a top/left position and a height/width size, filled through
 * setters; no getter reads them back here.
 */
package de.evtetra.model;

import java.io.Serializable;

/** Hot-spot area of a product on its catalogue page. */
public class Link implements Serializable {

	private int	top;
	private int	left;
	private int	height;
	private int	width;

	public Link() {

	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
