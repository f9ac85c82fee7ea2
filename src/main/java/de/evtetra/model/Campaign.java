/*
 * Serializable data object for one listing action, filled by the parser through setters. Its type
 * string decides which is-check holds and whether the action counts as active. Most of its visible
 * texts, images and links are not fields but content items looked up by label through
 * Media.findByLabel on each call.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One action of a Listing: a coupon, prospect (catalogue), web page, call, calendar entry,
 * video, image or gallery. The parser fills it under its own names, so each field notes the JSON
 * key it holds. Texts, images and links of an action are content items found by their label.
 */
public class Campaign implements Serializable {

	/**
	 * Stored as set; nothing here keeps it unique or ordered.
	 */
	private int						index;
	/** "name": the action type, e.g. "Coupon", "Prospect", "Webpage". */
	private String					type;
	/** "codePrefix". */
	private String					link;
	/** "useCode". */
	private boolean					featured;
	/** "couponTimerEnabled" and "couponTimer" (seconds). */
	private boolean					countdown;
	private long					timestamp;
	private String					imageBox;
	/** "cover", "browserTarget" == "blank", "coverPopUp", "coverPopUpText". */
	private boolean					locked;
	private boolean					hidden;
	private boolean					synced;
	private String					sharingText;
	/** "minimumDistance" in metres. */
	private int						position;
	/** "userLimit", "userRedemptions", "totalLimit", "totalRedemptions". */
	private int						userLimit;
	/**
	 * Redemption counts are stored beside the limits but never compared with them in this class.
	 */
	private int						userRedemptions;
	private int						totalLimit;
	private int						totalRedemptions;
	/**
	 * Null when the parser never sets it; getLinkParameters returns it as is.
	 */
	private ArrayList<String>		urlParameters;
	private boolean					appendUserId;
	private boolean					appendExternalLocationId;
	/** "codes". */
	private ArrayList<String>		codes;
	/**
	 * Searched by the label lookups below; null until setComponents is called.
	 */
	private ArrayList<Media>		contentItems;
	private ArrayList<GalleryItem>	galleryItems;
	private Date					startDate;
	private Date					endDate;
	/** "locationIds". */
	private ArrayList<Integer>		locationIds;
	/** "pages" of a prospect. */
	private ArrayList<Section>		sections;

	public Campaign() {

	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		// Returns the type, so getName and getType always agree.
		return this.type;
	}

	public boolean isCoupon() {
		// Each check compares the exact, case-sensitive string, so a null or differently cased
		// type, e.g. "coupon", matches none of them.
		return "Coupon".equals(this.type);
	}

	public boolean isProspect() {
		return "Prospect".equals(this.type);
	}

	public boolean isWebpage() {
		return "Webpage".equals(this.type);
	}

	public boolean isCall() {
		return "Call".equals(this.type);
	}

	public boolean isCalendar() {
		return "Calendar".equals(this.type);
	}

	public boolean isVideo() {
		return "Video".equals(this.type);
	}

	public boolean isImage() {
		return "Image".equals(this.type);
	}

	public boolean isGallery() {
		return "Gallery".equals(this.type);
	}

	public boolean hasKnownType() {
		// Example: type "Gallery" passes the last check and gives true; "Survey" or null fails all
		// eight and gives false.
		return isCoupon() || isProspect() || isWebpage() || isCall() || isCalendar() || isVideo() || isImage() || isGallery();
	}

	/** An action gets a button only when the app knows its type. */
	public boolean isActive() {
		// Equal to hasKnownType; no date, limit or hidden flag takes part.
		return hasKnownType();
	}

	public String getLink() {
		return this.link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean isFeatured() {
		return this.featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public boolean hasCountdown() {
		return this.countdown;
	}

	public void setCountdown(boolean countdown) {
		this.countdown = countdown;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setImageBox(String imageBox) {
		this.imageBox = imageBox;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isSynced() {
		return this.synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public String getSharingText() {
		return this.sharingText;
	}

	public void setSharingText(String sharingText) {
		this.sharingText = sharingText;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** The user limit. */
	public int getUserLimit() {
		return this.userLimit;
	}

	public void setUserLimit(int userLimit) {
		this.userLimit = userLimit;
	}

	public void setUserRedemptions(int userRedemptions) {
		this.userRedemptions = userRedemptions;
	}

	public int getUserRedemptions() {
		return this.userRedemptions;
	}

	/** The total limit. */
	public int getTotalLimit() {
		return this.totalLimit;
	}

	public void setTotalLimit(int totalLimit) {
		this.totalLimit = totalLimit;
	}

	public void setTotalRedemptions(int totalRedemptions) {
		this.totalRedemptions = totalRedemptions;
	}

	public int getTotalRedemptions() {
		return this.totalRedemptions;
	}

	/** Names of the parameters a web link of this action gets (see ParamsRequest). */
	public ArrayList<String> getLinkParameters() {
		// Returns the list itself, possibly null, not a copy.
		return this.urlParameters;
	}

	public void setUrlParameters(ArrayList<String> urlParameters) {
		this.urlParameters = urlParameters;
	}

	public void setAppendUserId(boolean appendUserId) {
		this.appendUserId = appendUserId;
	}

	public void setAppendExternalLocationId(boolean appendExternalLocationId) {
		this.appendExternalLocationId = appendExternalLocationId;
	}

	public void setCodes(ArrayList<String> codes) {
		this.codes = codes;
	}

	/** The first coupon code, or null. */
	public String getFirstCode() {
		// A null or empty list gives null; for codes ["A1", "B2"] the result is "A1".
		return this.codes != null && !this.codes.isEmpty() ? this.codes.get(0) : null;
	}

	/** The user's coupon code. */
	public String getCodeText() {
		// Same value as getFirstCode; later codes are never returned.
		return getFirstCode();
	}

	/** The content items ("contentItems"). */
	public ArrayList<Media> getComponents() {
		// The stored list itself, which the label lookups also search.
		return this.contentItems;
	}

	public void setComponents(ArrayList<Media> contentItems) {
		this.contentItems = contentItems;
	}

	/** The gallery pictures ("galleryItems"). */
	public ArrayList<GalleryItem> getAttachments() {
		return this.galleryItems;
	}

	public void setAttachments(ArrayList<GalleryItem> galleryItems) {
		this.galleryItems = galleryItems;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setLocationIds(ArrayList<Integer> locationIds) {
		this.locationIds = locationIds;
	}

	public ArrayList<Section> getSections() {
		return this.sections;
	}

	public void setSections(ArrayList<Section> sections) {
		this.sections = sections;
	}

	// ---------------------------------------------------------------- content items by label

	private Media findContent(String label) {
		// Every label getter goes through here, so a change of the lookup rule affects all of them
		// at once.
		return Media.findByLabel(this.contentItems, label);
	}

	private String findText(String label) {
		Media m = findContent(label);
		// Text items carry their value in the caption; no item with the label gives null.
		return m != null ? m.getCaption() : null;
	}

	private String findImage(String label) {
		Media m = findContent(label);
		// Image items carry their value in the URL; no item gives null.
		return m != null ? m.getUrl() : null;
	}

	public String getHeadline() {
		return findText("Headline");
	}

	public String getHowItWorks() {
		return findText("How it works");
	}

	public String getTermsAndConditions() {
		// Reads the item labelled "Terms of Use", so the getter name and the label differ.
		return findText("Terms of Use");
	}

	public String getButtonLabelHeadline() {
		return findText("Button-Headline");
	}

	public String getButtonLabelSubline() {
		return findText("Button-Subline");
	}

	public String getMobileUrl() {
		// The link is read from the caption of the "Mobile URL" item, not from its URL.
		return findText("Mobile URL");
	}

	public String getUrl() {
		// Same as getMobileUrl.
		return getMobileUrl();
	}

	public String getPhoneNumber() {
		return findText("Phone");
	}

	public String getCalendarHeadline() {
		// Calendar headline, text and location are separate items, each null when absent.
		return findText("Calendar-Headline");
	}

	public String getCalendarText() {
		return findText("Calendar-Text");
	}

	/** The event location of a calendar action. */
	public String getPlace() {
		return findText("Calendar-Location");
	}

	public String getCouponImage() {
		// Coupon, logo and fullsize images all come from the URLs of labelled content items; each
		// returns null when its item is absent.
		return findImage("Coupon-Image");
	}

	public String getLogoImage() {
		return findImage("Logo-Image");
	}

	public String getFullsizeImage() {
		return findImage("Fullsize-Image");
	}

	public String getVideoFile() {
		Media m = findContent("Video");
		// Video items are read through getVideoUrl rather than getUrl.
		return m != null ? m.getVideoUrl() : null;
	}
}
