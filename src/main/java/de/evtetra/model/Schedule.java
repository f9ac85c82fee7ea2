/*
 * Serializable period record: start and end dates, a PromotionType and seven weekday flags, each
 * with a getter and a setter. The id, the recurring flag and the publish and reminder dates have
 * setters only, so nothing here reads them back.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A period of a Listing: when it is advertised or when its offer is valid. The weekday flags are
 * stored under the parser's names: notify = Monday, archived = Tuesday, repeating = Wednesday,
 * pinned = Thursday, highlighted = Friday, allDay = Saturday, visible = Sunday.
 */
public class Schedule implements Serializable {

	private int				id;
	/**
	 * Kept as given; nothing here checks that both are set or that start precedes end.
	 */
	private Date			startDate;
	private Date			endDate;
	/**
	 * Null until setType is called.
	 */
	private PromotionType	type;
	/**
	 * All seven weekday flags start false, so a Schedule whose flags were never set has no weekday
	 * marked.
	 */
	private boolean			notify;
	private boolean			archived;
	private boolean			repeating;
	private boolean			pinned;
	private boolean			highlighted;
	private boolean			allDay;
	private boolean			visible;
	/**
	 * Not one of the weekday flags; it is stored only and has no getter.
	 */
	private boolean			recurring;
	/**
	 * Both dates, like id, are write-only here.
	 */
	private Date			publishDate;
	private Date			reminderDate;

	public Schedule() {

	}

	public void setId(int id) {
		this.id = id;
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

	public PromotionType getType() {
		return this.type;
	}

	public void setType(PromotionType type) {
		this.type = type;
	}

	public boolean isNotify() {
		return this.notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public boolean isArchived() {
		return this.archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public boolean isRepeating() {
		return this.repeating;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public boolean isPinned() {
		return this.pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isAllDay() {
		return this.allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public void setReminderDate(Date reminderDate) {
		this.reminderDate = reminderDate;
	}
}
