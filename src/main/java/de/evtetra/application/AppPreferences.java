/*
 * Wraps a private SharedPreferences file named "gettings" with typed getters and setters for
 * location, user, tooltip, notification, version and tracking values. The constructor reads the
 * firstping flag and, on the first start only, writes the start-up defaults. Every write opens its
 * own editor and calls commit, which writes synchronously, so each value is stored by the time its
 * setter returns. Doubles are kept as raw long bits. User lists are kept as JSON strings and shown
 * versions as a ';'-joined string. getSearchCriteria reads the channel from the GettingsApp
 * singleton instead of from storage.
 */
package de.evtetra.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;
import de.evtetra.workflow.SearchCriteria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPreferences {
	public static boolean verbose = false;

	/**
	 * Pattern of the lastTagUpdateDate string. setDefaults formats the epoch with it in the
	 * default time zone, and resetTagUpdateDate writes a literal in the same pattern.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	private static final String logTag = AppPreferences.class.getSimpleName();

	private SharedPreferences prefs;

	/**
	 * Holds the value read at construction. setFirstPing persists false but does not touch this
	 * field, so it stays true for the whole first run, and reportAppStart relies on that.
	 */
	private Boolean firstPing;

    /**
     * The flag must be read before setDefaults, which tests it.
     */
    public AppPreferences(Context context) {
		prefs = context.getSharedPreferences("gettings", Context.MODE_PRIVATE);

		firstPing = prefs.getBoolean("firstping", true);

		setDefaults();
    }

	/**
	 * Runs only when firstping was true and writes each default in its own commit. If the process
	 * dies before setFirstPing(false) is stored, the flag is still true and the whole block runs
	 * again on the next start.
	 */
	private void setDefaults() {
		if (getFirstPing().booleanValue() == true) {
			Log.i(logTag, "Current Location set to default");
			// facility to find the location of the last request button press to
			// move the map accordingly
			setReqSource("list");

			// if there is no last known location, set this to the 0,0
			// coordinates
			putDoubleRawPref("lastLatitude", 0.0);
			putDoubleRawPref("lastLongitude", 0.0);
			// default date to force loading tags at first program start
			putStringPref("lastTagUpdateDate", dateFormat.format(new Date(0)));
			setFalseKeyValue("false");
			// start up detecting switch
			setFirstPing(false);

			setBleOptOut(false);
			setGeofenceOptOut(false);
			// offer_list_radius starts at 20000 here; without it getIntPref would return -1 for an
			// unset radius.
			putIntPref("app_num_app_started", -1);
			putIntPref("offer_list_radius", 20000);
		}
	}

	/**
	 * Returns -1 when selected_debug_url was never written.
	 */
	public int getSelectedDebugUrl() {
		return getIntPref("selected_debug_url");
	}

	public void setSelectedDebugUrl(int selectedDebugUrl) {
		putIntPref("selected_debug_url", selectedDebugUrl);
	}

	public boolean isDebugShowIds() {
		return getBooleanPref("debug_show_ids");
	}

	public void setDebugShowIds(boolean show) {
		putBooleanPref("debug_show_ids", show);
	}

	public Boolean getFirstPing() {
		return firstPing;
	}

	private void setFirstPing(Boolean firstPing) {
		// firstping was loaded at init and stored in the field, persist it as
		// well
		putBooleanPref("firstping", firstPing);
	}

	public void setBleOptOut(Boolean bleOptOut) {
		putBooleanPref("bleOptOut", bleOptOut);
	}

	public boolean isBleOptOut() {
		return getBooleanPref("bleOptOut");
	}

	// resets the tag update date to a fixed old date
	public void resetTagUpdateDate() {
		putStringPref("lastTagUpdateDate", "2000-01-01 00:00:00");
	}

	/**
	 * Returns null until setReqLocation is called; getLastKnownLocation uses this value as the
	 * provider.
	 */
	public String getReqLocation() {
		return prefs.getString("reqLocation", null);
	}

	public void setReqLocation(String city) {
		putStringPref("reqLocation", city);
	}

	/**
	 * Returns the empty string by default; getLastRequestedLocation uses it as both provider and
	 * label.
	 */
	public String getLastLocation() {
		return prefs.getString("lastLocation", "");
	}

	public void setLastLocation(String city) {
		putStringPref("lastLocation", city);
	}

	public String getReqSource() {
		return prefs.getString("req_source", "list");
	}

	public void setReqSource(String source) {
		putStringPref("req_source", source);
	}

	/**
	 * A missing key reads 0L, which decodes to 0.0. If either coordinate is exactly 0.0 an empty
	 * GeoLocation is returned, so a stored point such as (52.5, 0.0) also reads back as empty.
	 */
	public GeoLocation getLastRequestedLocation() {
		double latitude = Double.longBitsToDouble(prefs.getLong("lastReqLatitude", 0L));
		double longitude = Double.longBitsToDouble(prefs.getLong("lastReqLongitude", 0L));
		long ts = prefs.getLong("reqLocation_timestamp", 0);
		String lastLocation = getLastLocation();
		GeoLocation geoLocation;

		if(0.0 != latitude && 0.0 != longitude ) {
			geoLocation = new GeoLocation(latitude, longitude, ts);
			geoLocation.setProvider(lastLocation);
			geoLocation.setLabel(lastLocation);
		} else {
			geoLocation = new GeoLocation();
		}
		return geoLocation;
	}

	/**
	 * There is no zero check here, so after the first-start defaults this returns (0.0, 0.0) with
	 * timestamp 0, and a null provider while reqLocation is unset.
	 */
	public GeoLocation getLastKnownLocation() {
		double latitude = Double.longBitsToDouble(prefs.getLong("lastLatitude", 0L));
		double longitude = Double.longBitsToDouble(prefs.getLong("lastLongitude", 0L));
		long ts = prefs.getLong("lastLocation_timestamp", 0);
		String reqLocation = getReqLocation();
		GeoLocation geoLocation = new GeoLocation(latitude, longitude, ts);
		geoLocation.setProvider(reqLocation);

		return geoLocation;
	}

	/**
	 * Writes the three keys that getLastRequestedLocation reads, each in its own commit.
	 */
	public void saveLastRequestedLocation(GeoLocation location) {
		putDoublePref("lastReqLatitude", location.getLatitude());
		putDoublePref("lastReqLongitude", location.getLongitude());
		putLongPref("reqLocation_timestamp", location.getTime());
	}

	/**
	 * Overwrites the (0.0, 0.0) first-start default that getLastKnownLocation would otherwise
	 * return.
	 */
	public void saveLastKnownLocation(GeoLocation location) {
		putDoublePref("lastLatitude", location.getLatitude());
		putDoublePref("lastLongitude", location.getLongitude());
		putLongPref("lastLocation_timestamp", location.getTime());
	}

	/**
	 * Clears every stored preference, as after a fresh install; the next start writes the
	 * first-start defaults again.
	 */
	public void reset() {
		SharedPreferences.Editor editor = prefs.edit();

		editor.clear();
		editor.commit();
	}

	public void setFalseKeyValue(String value) {
		putStringPref("false", value);
	}

	/**
	 * Returns null for a missing key, where getStringPref returns the caller's default.
	 */
	public String getStringOrNull(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * Every int read through here yields -1 for a missing key.
	 */
	private int getIntPref(String key) {
		return prefs.getInt(key, -1);
	}

	public String getStringPref(String key, String def) {
		return prefs.getString(key, def);
	}

	/**
	 * Returns false for a missing key.
	 */
	public boolean getBooleanPref(String key) {
		return prefs.getBoolean(key, false);
	}

	private void removePref(String key) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.remove(key);
		editor.commit();
	}

	private void putBooleanPref(String key, Boolean val) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean(key, val);
		editor.commit();
	}

	private void putStringPref(String key, String val) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(key, val);
		editor.commit();
	}

	/**
	 * SharedPreferences has no double type, so the value is stored as its raw 64-bit pattern and
	 * read back with Double.longBitsToDouble.
	 */
	private void putDoublePref(String key, double val) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong(key, Double.doubleToRawLongBits(val));
		editor.commit();
	}

	private void putIntPref(String key, int val) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(key, val);
		editor.commit();
	}

	private void putLongPref(String key, long val) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong(key, val);
		editor.commit();
	}

	/**
	 * Uses the same encoding as putDoublePref; setDefaults uses this one for the initial
	 * coordinates.
	 */
	private void putDoubleRawPref(String key, double val) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong(key, Double.doubleToRawLongBits(val));
		editor.commit();
	}

	/**
	 *
	 * @return Zoom level for map, required to migrate Integer --> Float
	 */
	public float getZoomLevel() {
        float zoomLevel;

        // getFloat throws ClassCastException when the key holds an int. The catch rewrites that
        // int as a float, so later reads take the normal path. Example: a stored 12 returns 12.0f
        // and is saved as 12.0f.
        try {
            zoomLevel = prefs.getFloat("current_zoom_level", 10.0f);
        } catch (ClassCastException e) {
            // migrate old Integer to new Float
            int old = prefs.getInt("current_zoom_level", 10);
            zoomLevel = old;
            setZoomLevel(zoomLevel);
        }

		return zoomLevel;
	}

	public void setZoomLevel(float zoomLevel) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putFloat("current_zoom_level", zoomLevel);
        editor.commit();
	}

	public void setGeofenceOptOut(Boolean optOut) {
		putBooleanPref("geofenceOptOut", optOut);
	}

	public boolean isGeofenceOptOut() {
		return getBooleanPref("geofenceOptOut");
	}

    public void setPushOptOut(Boolean pushOptOut){
        putBooleanPref("pushOptOut", pushOptOut);
    }

    public boolean isPushOptOut(){
        return getBooleanPref("pushOptOut");
    }

	/**
	 * A null profile is saved as the empty string; only clearUserData removes the key.
	 */
	public void setUserData(UserProfile userData) {
		if(userData != null)
			putStringPref("user_data", userData.toJson());
		else
			putStringPref("user_data", "");
	}

	/**
	 * Builds the profile from the stored JSON, or from the empty string when the key is unset or
	 * was cleared.
	 */
	public UserProfile getUserData() {
		return new UserProfile(getStringPref("user_data", ""));
	}

	public void setOfferListRadius(int radius) {
		putIntPref("offer_list_radius", radius);
	}

	public int getOfferListRadius() {
		return getIntPref("offer_list_radius");
	}

	public void clearUserData() {
		removePref("user_data");
	}

	public String getUsername() {
		return getStringPref("username", null);
	}

	public void setUsername(String username) {
		putStringPref("username", username);
	}

	public String getGeneratedUsername() {
		return getStringPref("generated_username", null);
	}

	public void setGeneratedUsername(String generatedUsername) {
		putStringPref("generated_username", generatedUsername);
	}

	public boolean isFullscreenTooltipShown() {
		return getBooleanPref("fullscreen_tooltip_was_shown");
	}

	public void setFullscreenTooltipShown(boolean tooltipShow) {
		putBooleanPref("fullscreen_tooltip_was_shown", tooltipShow);
	}

	public boolean isNavigationTooltipShown() {
		return getBooleanPref("navigation_tooltip_was_shown");
	}

	public void setNavigationTooltipShown(boolean tooltipShow) {
		putBooleanPref("navigation_tooltip_was_shown", tooltipShow);
	}

	public boolean isLocationTooltipShown() {
		return getBooleanPref("location_tooltip_was_shown");
	}

	public void setLocationTooltipShown(boolean tooltipShow) {
		putBooleanPref("location_tooltip_was_shown", tooltipShow);
	}

	/**
	 * Appends each user's toJson result to a JSON array and stores the array text in one commit.
	 */
	public void setLinkedUserData(ArrayList<FacebookUser> linkedUserData) {
		JSONArray userDataListAsJson = new JSONArray();
		for (FacebookUser user: linkedUserData) {
			userDataListAsJson.put(user.toJson());
		}
		putStringPref("linked_user_data", userDataListAsJson.toString());
	}

	/**
	 * A missing or empty key gives an empty list. A JSONException is logged, and the users parsed
	 * before it are returned, so a malformed value gives an empty or partial list.
	 */
	public ArrayList<FacebookUser> getLinkedUserData() {
		ArrayList<FacebookUser> linkedUserData = new ArrayList<>();
		String userDataListAsString = getStringOrNull("linked_user_data");
		try {
			if (!TextUtils.isEmpty(userDataListAsString)) {
				JSONArray userDataListAsJson = new JSONArray(userDataListAsString);

				if (userDataListAsJson != null) {
					for (int i = 0; i < userDataListAsJson.length(); i++) {
						linkedUserData.add(new FacebookUser(userDataListAsJson.getJSONObject(i).toString()));
					}
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, e.getMessage(), e);
		}

		return linkedUserData;
	}

	/**
	 * Entries are separated by ';'. split drops trailing empty strings, so "1.2;1.3;" reads as
	 * [1.2, 1.3].
	 */
	public ArrayList<String> getShownVersions() {
		ArrayList<String> versions = new ArrayList<>();
		String s = getStringOrNull("shown_versions");
		if (s != null) {
			// The list is copied because Arrays.asList is fixed-size, and addShownVersion must be
			// able to add to the result.
			return new ArrayList<>(Arrays.asList(s.split(";")));
		}

		return versions;
	}

	/**
	 * Appends without a duplicate check and rewrites the whole string, with each entry followed by
	 * ';'. Example: stored "1.2;" plus "1.3" gives "1.2;1.3;". A version that contains ';' reads
	 * back as several entries.
	 */
	public void addShownVersion(String version) {
		ArrayList<String> shownVersions = getShownVersions();

		shownVersions.add(version);

		StringBuffer all = new StringBuffer();
		for (String v : shownVersions) {
			all.append(v).append(";");
		}
		putStringPref("shown_versions", all.toString());
	}

	/**
	 * Returns 0 when no fetch time was stored.
	 */
	public long getLastGeofenceFetch() {
		return prefs.getLong("last_time_geofence_fetch", 0L);
	}

	public void setLastGeofenceFetch(long lastTimeGeofenceFetch) {
		putLongPref("last_time_geofence_fetch", lastTimeGeofenceFetch);
	}

    /**
     * Returns 60 when unset. LoginResponseHandler overwrites it from the type of the Capping_time
     * property in the login response.
     */
    public int getSystemNotificationCappingTime() {
        return prefs.getInt("system_notification_capping_time", 60);
    }

    public void setSystemNotificationCappingTime(int cappingTime) {
        putIntPref("system_notification_capping_time", cappingTime);
    }

    /**
     * Returns -1 when the user never set a value.
     */
    public int getUserNotificationCappingTime() {
        return prefs.getInt("user_notification_capping_time", -1);
    }

    public void setUserNotificationCappingTime(int cappingTime) {
        putIntPref("user_notification_capping_time", cappingTime);
    }

    public long getLastNotificationTime() {
        return prefs.getLong("last_notification_time", 0L);
    }

    public void setLastNotificationTime(long lastTimeNotification) {
        putLongPref("last_notification_time", lastTimeNotification);
    }

	/**
	 * Stays empty until AdvertisingIdFetcher stores its lookup result.
	 */
	public String getAdvertiserId() {
		return prefs.getString("advertiser_id", "");
	}

	public void setAdvertiserId(String advertiserId) {
		putStringPref("advertiser_id", advertiserId);
	}

    /**
     * Each of these string getters returns the empty string for a missing key.
     */
    public String getAdjustName() {
        return prefs.getString("adjust_name", "");
    }

    public String getAdjustToken() {
        return prefs.getString("adjust_token", "");
    }

    public String getAdjustNetwork() {
        return prefs.getString("adjust_network", "");
    }

    public String getAdjustCampaign() {
        return prefs.getString("adjust_campaign", "");
    }

    public String getAdjustAdgroup() {
        return prefs.getString("adjust_adgroup", "");
    }

    public String getAdjustCreative() {
        return prefs.getString("adjust_creative", "");
    }

	public String getAdjustClickable() {
		return prefs.getString("adjust_clickable", "");
	}

	public boolean isAdjustTracked() {
		return prefs.getBoolean("adjust_tracked", false);
	}

	public void setAdjustTracked(boolean tracked) {
		putBooleanPref("adjust_tracked", tracked);
	}

	/**
	 * Removes the seven string keys read by the getters above, one commit each; the adjust_tracked
	 * flag is kept.
	 */
	public void clearAdjustData() {
		removePref("adjust_clickable");
		removePref("adjust_creative");
		removePref("adjust_adgroup");
		removePref("adjust_campaign");
		removePref("adjust_network");
		removePref("adjust_token");
		removePref("adjust_name");
	}

    /**
     * The channel shown last (pref last_channel); until one was chosen, the "fullsize" channel
     * whose fullscreen ads the start loads.
     */
    public SearchCriteria getSearchCriteria() {
        SearchCriteria channel = GettingsApp.getInstance().getCurrentChannel();
        return channel != null ? channel : GettingsApp.getInstance().getChannelById("fullsize");
    }

    /**
     * Returns the empty string when no channel was stored.
     */
    public String getLastChannel() {
        return prefs.getString("last_channel", "");
    }

    public void setLastChannel(String channel) {
        putStringPref("last_channel", channel);
    }
}
