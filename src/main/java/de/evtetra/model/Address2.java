package de.evtetra.model;

/**
 * An update rule from the login configs (key "version.android..."). The parser fills it under
 * its own names, LoginResponseHandler reads it under address names: street is the dialog text,
 * city the comparison ("equals" / "smaller.equals"), region the version code a mandatory update
 * targets, postal code the version code an optional update targets.
 */
public class Address2 extends Property {

	private String	text;
	private String	comparison;
	private boolean	mandatory;
	private String	restrictedVersion;
	private String	version;

	public Address2() {

	}

	public void setText(String text) {
		this.text = text;
	}

	public String getStreet() {
		return this.text;
	}

	public void setLabel(String comparison) {
		this.comparison = comparison;
	}

	public String getCity() {
		return this.comparison;
	}

	public void setDefaultAddress(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isDefaultAddress() {
		return this.mandatory;
	}

	public void setRestrictedVersion(String restrictedVersion) {
		this.restrictedVersion = restrictedVersion;
	}

	public String getRegion() {
		return this.restrictedVersion;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPostalCode() {
		return this.version;
	}
}
