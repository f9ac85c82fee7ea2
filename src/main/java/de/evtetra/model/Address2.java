/*
 * Plain holder of one update rule, filled and read through its setters and getters; it compares
 * nothing itself, so how comparison and the versions are applied is up to callers.
 */
package de.evtetra.model;

/**
 * An update rule from the login configs (key "version.android..."): text is the dialog text,
 * comparison is "equals" / "smaller.equals", restricted version the version code a mandatory
 * update targets, version the version code an optional update targets.
 */
public class Address2 extends Property {

	private String	text;
	private String	comparison;
	/**
	 * False until set.
	 */
	private boolean	mandatory;
	/**
	 * Version codes are kept as strings, so a numeric comparison needs them parsed first.
	 */
	private String	restrictedVersion;
	private String	version;

	public Address2() {

	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setComparison(String comparison) {
		this.comparison = comparison;
	}

	public String getComparison() {
		return this.comparison;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isMandatory() {
		return this.mandatory;
	}

	public void setRestrictedVersion(String restrictedVersion) {
		this.restrictedVersion = restrictedVersion;
	}

	public String getRestrictedVersion() {
		return this.restrictedVersion;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}
}
