/*
 * Serializable data object for one ad space, filled by the parser through setters. Several fields
 * serve only certain titles, and some are exposed under other names: position is the radius,
 * archived is also the locator flag, and the alignment fields are the gravities. Texts and images
 * come from content items looked up by label on each call.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One ad space of a Listing, named by its title ("List-Entry", "Map-PIN", "GeoFence", "CubeAd",
 * "Premium-List", ...). Which fields carry data depends on the title. Each field notes the JSON
 * key it holds.
 * Texts and images of a card are content items found by their label.
 */
public class Card implements Serializable {

	private int					id;
	private String				title;
	/** GeoFence: "startTime" / "endTime" (time of day). */
	private Date				startDate;
	private Date				endDate;
	/** GeoFence: "radius" in metres. */
	private int					position;
	/** GeoFence: "userCappingCampaign", "userCappingDay", "userCappingWeek". */
	private int					cappingCampaign;
	private int					cappingDay;
	/**
	 * The three capping counts are stored independently; nothing here checks one against another.
	 */
	private int					cappingWeek;
	/** CubeAd: direction "left"/"down" = sticky, "up"/"down" = expanded. */
	private boolean				sticky;
	private boolean				expanded;
	/** CubeAd: "speed" and "duration" (ms). */
	private int					speed;
	private int					duration;
	/** Listing-Ad, Premium-List, Fullsize: "belowImage", "showLocationAddress". */
	private boolean				pinned;
	private boolean				archived;
	/** "fontColor" (#RRGGBB) and "fontSetting". */
	private String				fontColor;
	/**
	 * May be null; getFontName handles that case.
	 */
	private FontStyle			fontStyle;
	/** Gravity of "verticalAlignment" / "horizontalAlignment", -1 when unset. */
	private int					verticalAlignment;
	private int					horizontalAlignment;
	/** "animatedContent" and "animationUrl". */
	private boolean				animated;
	private String				animationUrl;
	/** "contentItems". */
	private ArrayList<Media>	components;

	public Card() {

	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getRadius() {
		// Reads the position field, which holds the radius.
		return this.position;
	}

	public void setRadius(int position) {
		this.position = position;
	}

	/** GeoFence: how often the campaign may trigger in all. */
	public int getCampaignCapping() {
		return this.cappingCampaign;
	}

	public void setCampaignCapping(int cappingCampaign) {
		this.cappingCampaign = cappingCampaign;
	}

	/** GeoFence: how often the campaign may trigger a day. */
	public int getDayCapping() {
		return this.cappingDay;
	}

	public void setDayCapping(int cappingDay) {
		this.cappingDay = cappingDay;
	}

	/** GeoFence: how often the campaign may trigger a week. */
	public int getWeekCapping() {
		return this.cappingWeek;
	}

	public void setWeekCapping(int cappingWeek) {
		this.cappingWeek = cappingWeek;
	}

	public boolean isSticky() {
		return this.sticky;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** CubeAd: the page turn speed. */
	public int getSpeed() {
		return this.speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/** CubeAd: how long a page stays. */
	public int getDuration() {
		return this.duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isPinned() {
		return this.pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isArchived() {
		return this.archived;
	}

	public boolean isLocator() {
		// Returns the archived flag, so isLocator and isArchived always agree.
		return this.archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public String getTextColor() {
		// The colour stays the string as sent, e.g. #RRGGBB; it is not parsed here.
		return this.fontColor;
	}

	public void setTextColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public FontStyle getFontStyle() {
		return this.fontStyle;
	}

	public String getFontName() {
		// Null when no FontStyle is set, instead of throwing.
		return this.fontStyle != null ? this.fontStyle.getFontName() : null;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public int getTextContainerGravity() {
		// The text container takes the vertical alignment, the text itself the horizontal one
		// through getTextGravity.
		return this.verticalAlignment;
	}

	public void setTextContainerGravity(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public int getTextGravity() {
		return this.horizontalAlignment;
	}

	public void setTextGravity(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public boolean isAnimated() {
		return this.animated;
	}

	public boolean isStaticImage() {
		// Always the opposite of isAnimated, so the two never both hold.
		return !this.animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public String getAnimationUrl() {
		return this.animationUrl;
	}

	public void setAnimationUrl(String animationUrl) {
		this.animationUrl = animationUrl;
	}

	public ArrayList<Media> getComponents() {
		// Returns the stored list itself, which the label lookups below also search.
		return this.components;
	}

	public void setComponents(ArrayList<Media> components) {
		this.components = components;
	}

	// ---------------------------------------------------------------- content items by label

	private Media findContent(String label) {
		// All label getters go through here, so a change to the lookup affects every one of them.
		return Media.findByLabel(this.components, label);
	}

	private String findText(String label) {
		Media m = findContent(label);
		// Text items give their caption; a missing item gives null.
		return m != null ? m.getCaption() : null;
	}

	private String findImage(String label) {
		Media m = findContent(label);
		// Image items give their URL; a missing item gives null.
		return m != null ? m.getUrl() : null;
	}

	public String getHeadlineText() {
		// Headline and subtitle are separate items, each null when absent.
		return findText("Headline");
	}

	public String getSubtitleText() {
		return findText("Subtitle");
	}

	/** GeoFence: the text of the notification shown on entering the fence. */
	public String getNotificationText() {
		return findText("Notification");
	}

	public String getListImage() {
		// Each image getter reads only its own label, so a missing List-Image returns null and
		// never falls back to another image.
		return findImage("List-Image");
	}

	public String getPinImage() {
		return findImage("Pin-Image");
	}

	public String getFlagImage() {
		return findImage("Flag-Image");
	}

	public String getPremiumImage() {
		return findImage("Premium-Image");
	}

	public String getFullsizeImage() {
		return findImage("Fullsize-Image");
	}

	public String getPreviewImageUrl() {
		return findImage("Preview-Image");
	}
}
