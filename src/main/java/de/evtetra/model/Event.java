/*
 * Serializable user record filled through setters. Two getters read fields under other names:
 * getUserId returns id, the same as getId, and getProfileId returns duration. Title, description,
 * place and both dates are stored but not read back here.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The logged-in backend user of a login response. The parser stores the user's name as title,
 * the scopes as place and the backend profile id as duration (-1 = no profile).
 */
public class Event implements Serializable {

	private int		id;
	private String	title;
	private String	description;
	private String	place;
	private int		duration;
	/**
	 * Null until set; nothing here checks that start precedes end.
	 */
	private Date	startDate;
	private Date	endDate;

	public Event() {

	}

	public int getId() {
		return this.id;
	}

	/**
	 * This also sets what getUserId returns, since both read id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/** The user id, shown as UID; -1 stands for "no user" only where there is no Event at all. */
	public int getUserId() {
		return this.id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** The backend profile id, stored by the parser as duration; -1 when the user has none. */
	public int getProfileId() {
		return this.duration;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
