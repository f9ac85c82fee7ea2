/*
 * Holds a username and id pair and round-trips it through JSON under the keys "username" and
 * "fbid", so toJson yields the shape the String constructor reads.
 */
package de.evtetra.base.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUser implements Serializable {

	private static final String TAG = FacebookUser.class.getSimpleName();
	
	private String username;
	private String fbid;
	
	public FacebookUser(String username, String fbid) {
		this.username = username;
		this.fbid = fbid;
	}
	
	/**
	 * getString throws when a key is missing, and the exception is only logged; a missing "fbid"
	 * therefore leaves username set and fbid null.
	 */
	public FacebookUser(String json) {
		try {
		JSONObject jsonUser = new JSONObject(json);
		setUsername(jsonUser.getString("username"));
		setFbid(jsonUser.getString("fbid"));
		} catch(JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		} 
		
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFbid() {
		return fbid;
	}
	public void setFbid(String fbid) {
		this.fbid = fbid;
	}	
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();		
		try {
			json.put("username", username);
			json.put("fbid", fbid);
			
		}catch(JSONException e) {
		Log.e(TAG, e.getMessage(), e);
		} 
		return json;
	}
}
