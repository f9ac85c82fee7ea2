/*
 * Holds a user's profile and token data and writes it in two JSON shapes. toJson uses snake_case
 * keys that the String constructor reads back. toServerJson writes a camelCase subset without id,
 * token, picture or expiry, and maps gender to a single letter. The settings object is held but is
 * written by neither shape.
 */
package de.evtetra.base.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable {

	private static final String TAG = UserProfile.class.getSimpleName();

	private int id;
	private String facebookId;
	private String accessToken;
	private String picUrl;
	private String name;
	private Date tokenExpires;
	private String firstName;
	private String lastName;
	private String gender;
	private String locale;
	private int timezone;
	private boolean verified;
	private String link;
	private String updatedTime;

	private UserSettings settings;

	public UserProfile() {
	}

	/**
	 * Null or empty input leaves every field at its default. The opt calls never throw for absent
	 * keys; they yield "" for strings, 0 for numbers and false for booleans. Only malformed JSON
	 * reaches the catch, and it fails in the JSONObject constructor, before any field is set.
	 */
	public UserProfile(String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				JSONObject json = new JSONObject(value);
				setId(json.optInt("id"));
				setFacebookId(json.optString("facebook_id"));
				setLink(json.optString("link"));
				setName(json.optString("name"));
				setFirstName(json.optString("first_name"));
				setLastName(json.optString("last_name"));
				setGender(json.optString("gender"));
				setUpdatedTime(json.optString("updated_time"));
				setVerified(json.optBoolean("verified"));
				setLocale(json.optString("locale"));
				setAccessToken(json.optString("access_token"));
				setPicUrl(json.optString("pic_url"));
				// An absent "token_expires" gives optLong 0, so tokenExpires becomes the epoch
				// rather than null.
				setTokenExpires(new Date(json.optLong("token_expires")));
				setTimezone(json.optInt("timezone"));

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTokenExpires(Date expires) {
		tokenExpires = expires;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * JSONObject.put with a null value drops the key, so null string fields are left out.
	 * tokenExpires is written as epoch milliseconds only when it is set, matching the optLong read
	 * in the constructor.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("id", id);
			json.put("access_token", accessToken);
			json.put("name", name);
			json.put("facebook_id", facebookId);
			json.put("pic_url", picUrl);
			json.put("first_name", firstName);
			json.put("last_name", lastName);
			json.put("link", link);
			json.put("locale", locale);
			json.put("timezone", timezone);
			json.put("updated_time", updatedTime);
			json.put("verified", verified);
			json.put("gender", gender);
			if (tokenExpires != null) {
				json.put("token_expires", tokenExpires.getTime());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();

	}

	/**
	 * Produces the server's key names (facebookId, facebookLink, firstname, lastname), which
	 * differ from the toJson keys.
	 */
	public String toServerJson() {
		JSONObject json = new JSONObject();		
		try {
			json.put("facebookId", facebookId);
			json.put("facebookLink", link);		
			json.put("name", name);
			json.put("firstname", firstName);		
			json.put("lastname", lastName);			
			// The match ignores case, so "Female" becomes "F". Any other value, or null, writes no
			// gender key at all.
			if("male".equalsIgnoreCase(gender)) {
				json.put("gender", "M");
			} else if("female".equalsIgnoreCase(gender)) {
				json.put("gender", "F");
			}
			json.put("locale", locale);
			json.put("timezone", timezone);
			json.put("verified", verified);

		} catch (JSONException e) {
			Log.e(TAG,e.getMessage(),e);
		}
		return json.toString();
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSettings(UserSettings settings) {
		this.settings= settings;		
	}

}
