package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One ad space of a Listing, named by its title ("List-Entry", "Map-PIN", "GeoFence", "CubeAd",
 * "Premium-List", ...). Which fields carry data depends on the title; the parser fills them under
 * its own names, so each field notes the JSON key it holds.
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
	private int					cappingWeek;
	/** CubeAd: direction "left"/"down" = sticky, "up"/"down" = expanded. */
	private boolean				sticky;
	private boolean				expanded;
	/** CubeAd: "speed" and "duration". */
	private int					speed;
	private int					duration;
	/** Listing-Ad, Premium-List, Fullsize: "belowImage", "showLocationAddress", "fontColor". */
	private boolean				pinned;
	private boolean				archived;
	private String				note;
	private FontStyle			fontStyle;
	/** Gravity of "verticalAlignment" / "horizontalAlignment", -1 when unset. */
	private int					paddingBottom;
	private int					paddingTop;
	/** "animatedContent" and "animationUrl". */
	private boolean				selectable;
	private String				category;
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

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCampaignCapping(int cappingCampaign) {
		this.cappingCampaign = cappingCampaign;
	}

	public void setCount(int cappingDay) {
		this.cappingDay = cappingDay;
	}

	public void setShortDelay(int cappingWeek) {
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

	public void setWidth(int speed) {
		this.speed = speed;
	}

	public void setHeight(int duration) {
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

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public FontStyle getFontStyle() {
		return this.fontStyle;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public int getPaddingBottom() {
		return this.paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public int getPaddingTop() {
		return this.paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public boolean isSelectable() {
		return this.selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<Media> getComponents() {
		return this.components;
	}

	public void setComponents(ArrayList<Media> components) {
		this.components = components;
	}
}
