/*
 * Collects the parts of a search reply: meta data, places, listings, user profile, login response,
 * a response id and a server timestamp. Every field is set from outside except timestamp, which
 * only parseTimestamp fills from a text value.
 */
package de.evtetra.model;

import android.util.Log;

import de.evtetra.base.model.UserProfile;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchResponse {

	private FullscreenListener  meta;
	private List<Place>         places;
	private List<Entity> listings;
	private UserProfile         profile;
	private Date                timestamp;
	private LoginResponse		loginResponse;
	private String				responseId;

	public SearchResponse() {

	}


	// ----------------------------------------------------------------------------- Getter / Setter

	public FullscreenListener getMeta() {
		return meta;
	}

	public void setMeta(FullscreenListener meta) {
		this.meta = meta;
	}

	public void setPlaces(ArrayList<Place> places) {
		this.places = places;
	}

	public List<Place> getPlaces() {
		return places;
	}

	public void setListings(ArrayList<Entity> listings) {
		this.listings = listings;
	}

	public List<Entity> getListings() {
		return listings;
	}

	public void parseTimestamp(String s) {
		// Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
		// threads; the lenient subclass removes the colon in an offset such as +01:00 so it
		// matches the Z pattern.
		DateFormat sdf = new LenientOffsetDateFormat(this, "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
		try {
			this.timestamp = sdf.parse(s);
		} catch (ParseException ex) {
			// On a parse failure the warning is logged under tag "DATA" and timestamp keeps its
			// previous value, null if never parsed.
			Log.w("DATA", ex.getMessage(), ex);
		}
	}

	public Date getTimestamp() {
		return this.timestamp;
	}

	public UserProfile getProfile() {
		return this.profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

	/**
	 * @return the loginResponse
	 */
	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	/**
	 * @param loginResponse the loginResponse to set
	 */
	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}

	/**
	 * @return the responseId
	 */
	public String getResponseId() {
		return responseId;
	}

	/**
	 * @param responseId the responseId to set
	 */
	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

}
