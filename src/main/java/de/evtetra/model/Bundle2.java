/*
 * Serializable holder of one day's name and its list of KeyValue opening periods, appended one at
 * a time.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Business hours of one day: the day label and its opening periods. */
public class Bundle2 implements Serializable {

	private String				name;
	/**
	 * Created here and never replaced, so getEntries never returns null; serializing a Bundle2
	 * needs each KeyValue to be Serializable too.
	 */
	private ArrayList<KeyValue>	entries	= new ArrayList<KeyValue>();

	public Bundle2() {

	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<KeyValue> getEntries() {
		// The live list: changes made through it change this object.
		return this.entries;
	}

	public void addEntry(KeyValue entry) {
		this.entries.add(entry);
	}
}
