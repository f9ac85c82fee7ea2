/*
 * Serializable record for one place: address parts, contact channels, descriptive texts, image
 * URLs, a Gallery reached through getBusinessHours, and latitude and longitude in degrees. Apart
 * from field access, its only derived value is the GeoPoint built from the coordinates, and
 * toString prints just those coordinates.
 */
package de.evtetra.model;

import com.google.android.maps.GeoPoint;

import java.io.Serializable;

/** Location with address, contact data and coordinates. */
public class Place implements Serializable {

	/**
	 * Some fields, such as rating, category and region, have setters but no getters here. The
	 * screens read the place id also as id and location id, the name also as title, the post
	 * code as zip code and the external id as external reference.
	 */
	private int			placeId;
	private int			rating;
	/**
	 * Defaults to 0; nothing in this class uses it for ordering.
	 */
	private int			order;
	private String		name;
	private String		city;
	private String		postCode;
	private String		street;
	private String		region;
	private String		district;
	private String		phoneNumber;
	private String		description;
	private String		website;
	private String		category;
	private String		email;
	private String		imageUrl;
	private String		thumbnailUrl;
	private String		fax;
	private String		openingHours;
	private String		textBlock;
	private String		additionalInfo;
	private String		center;
	private String		country;
	private String		extId;
	/**
	 * Holds the business hours; getBusinessHours and setBusinessHours are its only accessors, and
	 * it stays null until set.
	 */
	private Gallery	gallery;
	/**
	 * Both coordinates default to 0.0, so an unset place maps to GeoPoint(0, 0) rather than
	 * failing.
	 */
	private double		latitude;
	private double		longitude;

	public Place() {

	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getPlaceId() {
		return placeId;
	}

	public int getId() {
		return placeId;
	}

	public int getLocationId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	public String getTextBlock() {
		return textBlock;
	}

	public void setTextBlock(String textBlock) {
		this.textBlock = textBlock;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * getIconUrl and getImageUrl return the same imageUrl field; the thumbnail has its own field
	 * and accessors.
	 */
	public String getIconUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public String getZipCode() {
		return postCode;
	}

	public String getZip() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public double getLongitude() {
		return longitude;
	}

	public GeoPoint toGeoPoint() {
		// GeoPoint takes integer microdegrees, so each coordinate is scaled by one million and the
		// cast truncates toward zero. Example: latitude 48.5 gives 48500000, and longitude
		// -0.1234567 gives -123456.7, which becomes -123456. Valid coordinates stay well inside
		// the int range.
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	/** "additionalinfo": the place's description text. */
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getExternalReference() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public Gallery getBusinessHours() {
		return gallery;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setBusinessHours(Gallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public String toString() {
		// Only the coordinates appear, so two different places at the same spot print identically.
		return "[lat=" + this.latitude + ", lng=" + this.longitude + "]";
	}
}
