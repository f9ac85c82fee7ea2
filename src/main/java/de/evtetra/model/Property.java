/*
 * Serializable key, value and type triple, filled through setters; value and type can be read
 * back, while key has a setter only.
 */
package de.evtetra.model;

import java.io.Serializable;

public class Property implements Serializable {


	private String key;
	private String value;
	private String type;

	public Property() {

	}


	// ----------------------------------------------------------------------------- Getter / Setter

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
