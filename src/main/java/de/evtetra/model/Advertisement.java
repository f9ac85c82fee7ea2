package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each content entry is an Address3 keyed by its subtitle. Text values come from the country
 * field, and image URLs come from the phone field.
 */
public class Advertisement extends Flags implements Serializable {

	private int						id;
	private String                  type;
	private ArrayList<Address3>     contents;
	private ArrayList<String>       images;
	/**
	 * notes and extraInfo start as "", not null.
	 */
	private String					notes		= "";
	private String					extraInfo	= "";

	public Advertisement() {

	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isWebpage() {
		// The literal comes first, so a null type gives false instead of throwing.
		return "Webpage".equals(this.type);
	}

	public boolean isProspect() {
		return "Prospect".equals(this.type);
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Address3> getContents() {
		return this.contents;
	}

	public void setContents(ArrayList<Address3> contents) {
		this.contents = contents;
	}

	/**
	 * The first matching entry wins. Returns null when no entry has the "Headline" subtitle.
	 */
	public String getHeadline() {
		for (Address3 a: this.contents) {
			if (a.getSubtitle().equals("Headline")) {
				return a.getCountry();
			}
		}

		return null;
	}

	public String getSubtitle() {
		for (Address3 a: this.contents) {
			if (a.getSubtitle().equals("Subtitle")) {
				return a.getCountry();
			}
		}

		return null;
	}

	public String getDescription() {
		for (Address3 a: this.contents) {
			if (a.getSubtitle().equals("Description")) {
				return a.getCountry();
			}
		}

		return null;
	}

	public String getTermsOfUse() {
		for (Address3 a: this.contents) {
			if (a.getSubtitle().equals("Terms of Use")) {
				return a.getCountry();
			}
		}

		return null;
	}

	/**
	 * Unlike the text lookups, this one returns null when contents is null.
	 */
	public String getLogoImageUrl() {
		if (this.contents != null) {
			for (Address3 a: this.contents) {
				if (a.getSubtitle().equals("Logo-Image")) {
					return a.getPhone();
				}
			}
		}

		return null;
	}

	/**
	 * Reads the phone field of the "Detail-Image" entry and returns null when there is no match.
	 */
	public String getDetailImageUrl() {
		if (this.contents != null) {
			for (Address3 a: this.contents) {
				if (a.getSubtitle().equals("Detail-Image")) {
					return a.getPhone();
				}
			}
		}

		return null;
	}

	public ArrayList<String> getImages() {
		return this.images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

}
