/*
 * Serializable pair of strings with getters and setters; both are null until set.
 */
package de.evtetra.model;

import java.io.Serializable;

/** One opening period of a business day: key is the opening time, value the closing time. */
public class KeyValue implements Serializable {

	/**
	 * The opening time stays the string it arrived as; nothing here parses it.
	 */
	private String key;
	private String value;

	public KeyValue() {

	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
