/*
 * Serializable product record on top of Entity's id and response id, built from plain fields with
 * setters and mostly matching getters. Some getters are aliases: getText returns description,
 * getComponent returns the image, getTitle returns the organisation name and getPlaceId returns
 * the location id. browserVisualOpts, subtitle, tags, area and sectionIndex are only written here;
 * no getter reads them back.
 */
package de.evtetra.model;

import java.util.ArrayList;

/**
 * A catalogue product: an item on a prospect page, or a product hit of a search. Each accessor
 * is named after the field it reads or writes.
 */
public class ContentItem extends Entity {

	private String				browserVisualOpts;
	private String				description;
	/**
	 * A whole-number percent, read back through getDiscountPercent; there is no getDiscount.
	 */
	private int					discount;
	private String				headline;
	private String				subtitle;
	private double				otherPrice;
	/**
	 * Prices are doubles; nothing here rounds them or sets a currency.
	 */
	private double				price;
	private String				terms;
	/**
	 * setTags keeps the caller's list itself, not a copy, so later changes to that list show up
	 * here.
	 */
	private ArrayList<String>	tags;
	/**
	 * Position and size of the product on its page; write-only here.
	 */
	private Link				area;
	private Media				image;
	/** The id of the campaign the product belongs to. */
	private int					campaignId;
	/**
	 * Also returned by getTitle.
	 */
	private String				organisationName;
	/** The id of the action (prospect) whose page holds the product. */
	private int					actionId;
	/**
	 * Read through getPlaceId; there is no getLocationId.
	 */
	private int					locationId;
	/** The id of the page (Section) holding the product; -1 for a search hit. */
	private int					sectionIndex;
	/** Distance in metres of a search hit. */
	private int					distance;
	/** Set by the screens from the campaign's organization. */
	private int					organizationId;

	public ContentItem() {

	}

	public void setBrowserVisualOpts(String browserVisualOpts) {
		this.browserVisualOpts = browserVisualOpts;
	}

	/**
	 * getText returns the same field, so the two always agree.
	 */
	public String getDescription() {
		return this.description;
	}

	public String getText() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The discount in percent. */
	public int getDiscountPercent() {
		return this.discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	/** The headline. */
	public String getHeadline() {
		return this.headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/** The former price. */
	public double getOtherPrice() {
		return this.otherPrice;
	}

	public void setOtherPrice(double otherPrice) {
		this.otherPrice = otherPrice;
	}

	/** The price. */
	public double getPrice() {
		return this.price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/** The terms. */
	public String getTerms() {
		return this.terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setArea(Link area) {
		this.area = area;
	}

	/**
	 * The same Media as getImage; both read the image field.
	 */
	public Media getComponent() {
		return this.image;
	}

	public Media getImage() {
		return this.image;
	}

	public void setImage(Media image) {
		this.image = image;
	}

	/** The campaign id. */
	public int getCampaignId() {
		return this.campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	/** The organisation name. */
	public String getOrganisationName() {
		return this.organisationName;
	}

	public String getTitle() {
		return this.organisationName;
	}

	public void setOrganisationName(String organisationName) {
		this.organisationName = organisationName;
	}

	/** The action id. */
	public int getActionId() {
		return this.actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	/** The location id. */
	public int getPlaceId() {
		return this.locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	/** The distance in metres. */
	public int getDistance() {
		return this.distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/** The organization id. */
	public int getOrganizationId() {
		return this.organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}

	/** The product id as tracking value. */
	public String getLabel() {
		// Example: id 4711 gives "4711"; a product whose id was never set gives "0", the int
		// default.
		return String.valueOf(getId());
	}
}
