/*
 * Holds per-user switches for GPS, beacons and push, plus the accepted agb version string. It
 * round-trips them through JSON using the same camelCase keys in both directions.
 */
package de.evtetra.base.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings implements Serializable {
	
	
	private static final String TAG = UserSettings.class.getSimpleName();
	

	private boolean gpsEnabled;
	
	private boolean beaconsEnabled;
	
	private boolean pushEnabled;
	
	/**
	 * Starts as "" rather than null, so toJson writes this key even for a default instance.
	 */
	private String  agbVersionAccepted ="";

	public UserSettings() {}
	
	/**
	 * Absent keys fall back to false and "". Malformed JSON is logged and leaves every field at
	 * its default.
	 */
	public UserSettings(String value) {		
		try {
			JSONObject json;
			json = new JSONObject(value);
			setGpsEnabled(json.optBoolean("gpsEnabled"));
			setPushEnabled(json.optBoolean("pushEnabled"));
			setBeaconsEnabled(json.optBoolean("beaconsEnabled"));
			setAgbVersionAccepted(json.optString("agbVersionAccepted"));
		} catch (JSONException e) {			
			Log.e(TAG,e.getMessage(),e);
		}		
	}

	public void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	public void setBeaconsEnabled(boolean beaconsEnabled) {
		this.beaconsEnabled = beaconsEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	
	public void setAgbVersionAccepted(String agbVersionAccepted) {
		this.agbVersionAccepted = agbVersionAccepted;
	}

	public String toJson() {
		JSONObject json = new JSONObject();		
		try {
			json.put("gpsEnabled", gpsEnabled);
			json.put("pushEnabled",pushEnabled);
			json.put("beaconsEnabled",beaconsEnabled);
			json.put("agbVersionAccepted", agbVersionAccepted);
		} catch (JSONException e) {
			Log.e(TAG,e.getMessage(),e);
		}
		return json.toString();
	}	
}
