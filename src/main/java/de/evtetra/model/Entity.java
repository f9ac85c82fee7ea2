/*
 * Holds the two values that every result shares, id and apiResponseId, with plain getters and
 * setters; subclasses add their own fields.
 */
package de.evtetra.model;

import java.io.Serializable;

/**
 * Base of everything a result list holds: a Listing (campaign) or a ContentItem (catalogue
 * product). Entities travel in Intents and Bundles, so they are Serializable.
 */
public abstract class Entity implements Serializable {

	/**
	 * 0 until setId is called.
	 */
	private int		id;
	/** The responseId of the server response this entity came from; sent with tracking events. */
	private String	apiResponseId;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApiResponseId() {
		return this.apiResponseId;
	}

	public void setApiResponseId(String apiResponseId) {
		this.apiResponseId = apiResponseId;
	}
}
