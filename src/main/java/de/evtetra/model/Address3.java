/*
 * Serializable value holder for one address record: title, subtitle, street, city, zip code,
 * country with its id, phone, fax and two ordering numbers. It has no logic beyond field access
 * and a null guard on the subtitle.
 */
package de.evtetra.model;

import java.io.Serializable;

public class Address3 implements Serializable {

	private String	title;
	private String	city;
	private int		countryId;
	private String	fax;
	private String	street;
	private int		rankOrder;
	private int		recordId;
	private String	subtitle;
	private String	zipCode;
	private String	country;
	private String	phone;
	private int		sortOrder;

	public Address3() {

	}

	/**
	 * recordId, street, city, zipCode, rankOrder, sortOrder and countryId are written through
	 * setters but have no getters in this class.
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		// Returns an empty string when no subtitle was set, so callers can concatenate or compare
		// it without a null check.
		return subtitle != null ? subtitle : "";
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setRankOrder(int rankOrder) {
		this.rankOrder = rankOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
}
