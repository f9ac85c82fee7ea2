/*
 * Serializable id-and-label pair; the label is written by setLabel and read back by getName.
 */
package de.evtetra.model;

import java.io.Serializable;

/** The report category (tariff) of a Listing: its id and the name of its parent category. */
public class RankedLabel implements Serializable {

	private int		id;
	/**
	 * Null until setLabel is called.
	 */
	private String	label;

	public RankedLabel() {

	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return this.label;
	}
}
