/*
 * Serializable advertiser record filled through setters. Its getters partly alias one another:
 * getId and getAdvertiserId read id; getName, getAdvertiserName and getTitle read name;
 * getDescription reads legalName; getType reads operationalLevel. externalReference, status and
 * branch have setters only.
 */
package de.evtetra.model;

import java.io.Serializable;

/**
 * The advertiser of a Listing. The screens read its id also as advertiser id, its name also as
 * advertiser name and title, its legal name as description, its operation level
 * ("local", ...) as type and the logo's file path as logo and icon URL.
 */
public class Organization implements Serializable {

	private int		id;
	private String	name;
	/**
	 * Kept apart from the logo; getLogoUrl never looks at this field.
	 */
	private String	imageUrl;
	private String	legalName;
	private String	operationalLevel;
	private String	externalReference;
	private String	status;
	private String	branch;
	private Logo	logo;

	public Organization() {

	}

	public int getId() {
		return this.id;
	}

	public int getAdvertiserId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public String getAdvertiserName() {
		return this.name;
	}

	public String getTitle() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		// The legal name serves as the description; there is no getLegalName.
		return this.legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getType() {
		return this.operationalLevel;
	}

	public void setOperationalLevel(String operationalLevel) {
		this.operationalLevel = operationalLevel;
	}

	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public Logo getLogo() {
		return this.logo;
	}

	public String getLogoUrl() {
		// Example: with no Logo set, both getLogoUrl and getIconUrl return null instead of
		// throwing.
		return this.logo != null ? this.logo.getFilePath() : null;
	}

	public String getIconUrl() {
		// Delegates, so the icon and the logo always resolve to the same path.
		return getLogoUrl();
	}

	public void setLogo(Logo logo) {
		this.logo = logo;
	}
}
