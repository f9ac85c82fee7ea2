/*
 * Base for Advertisement holding two boolean flags, published and approved, both false until their
 * setters run; it has no other state.
 */
package de.evtetra.model;

import java.io.Serializable;

public class Flags implements Serializable {

	private boolean published;
	private boolean approved;


	public Flags() {

	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}
}
