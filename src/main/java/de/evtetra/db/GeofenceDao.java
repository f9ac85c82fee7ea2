/*
 * Stores campaign geofences in the geofence table, one row per request id, and rebuilds them as
 * GeofenceData objects. save inserts a new row or, when the id is already present, updates that
 * row in place; both paths set is_in_list to 1. removeExpired deletes rows whose expiration date
 * has passed, unregisters them through FusedLocationManager and sets is_in_list to 0 on the rest,
 * and getNotInList returns the ids whose flag is 0. Every method uses the connection from
 * DatabaseHelper.getDatabase(), which must already be open, and each write runs in its own
 * transaction.
 */
package de.evtetra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;

public class GeofenceDao {

	private DatabaseHelper helper;
	/**
	 * The context is used only to reach FusedLocationManager in removeExpired.
	 */
	private Context context;

	public GeofenceDao(DatabaseHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	/**
	 * Existence is decided by geofenceID alone; insertGeofence uses the answer to choose between
	 * inserting and updating.
	 */
	private boolean geofenceExists(String requestId) {
		Cursor cursor = helper.getDatabase().query(DatabaseHelper.GEO_TABLE, new String[] { DatabaseHelper.GEO_ID }, DatabaseHelper.GEO_ID + "=?", new String[] { requestId }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Rows whose getExpirationDate() is before now are deleted one at a time, each in its own
	 * transaction, and then unregistered in one call to FusedLocationManager; that call is made
	 * even when the id list is empty. Every remaining row except id "-1" is marked as not in the
	 * list.
	 */
	public void removeExpired() {
		// Every row is loaded and the cursor closed before any delete, so removing rows inside the
		// loop cannot disturb the iteration.
		ArrayList<GeofenceData> data = getAll();
		ArrayList<String> ids = new ArrayList<String>();
		Date now = new Date();
		for (GeofenceData geofenceData : data) {
			// expiration_date holds epoch milliseconds written from Date.getTime(). Because
			// after() is strict, a date exactly equal to now does not count as expired yet.
			if (now.after(geofenceData.getExpirationDate())) {
				ids.add(geofenceData.getRequestId());
				remove(geofenceData.getRequestId());
			} else {
				if (!geofenceData.getRequestId().equals("-1")) {
					setInList(geofenceData.getRequestId(), false);
				}
			}
		}
		FusedLocationManager.getInstance(context).removeAllGeofences(ids);
	}

	public void remove(String geofenceId) {
		try {
			helper.getDatabase().beginTransaction();
			// Deleting an id that has no row removes nothing and still commits.
			helper.getDatabase().delete(DatabaseHelper.GEO_TABLE, DatabaseHelper.GEO_ID + "= ?", new String[] { geofenceId });
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("GeofenceDAO", "Database error when trying to delete geofence " + geofenceId + ": " + e.getMessage());
			e.getStackTrace();
		} finally {
			// Always reached, so the transaction begun above is ended; if the delete threw,
			// setTransactionSuccessful was skipped and the delete is rolled back.
			helper.getDatabase().endTransaction();
		}
	}

	public ArrayList<GeofenceData> getAll() {
		ArrayList<GeofenceData> geofences = new ArrayList<GeofenceData>();

		Cursor cursor = helper.getDatabase().query(DatabaseHelper.GEO_TABLE, null, null, null, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				// Zu Beginn
				cursor.moveToFirst();
				// solange danach noch einer kommt
				while (!cursor.isAfterLast()) {
					// Indexes follow the CREATE TABLE order in DatabaseHelper.onCreate, from 0
					// geofenceID, 1 latitude and 2 longitude up to 26 camp_schedule. Index 12,
					// is_in_list, is not read, so that flag never reaches GeofenceData.
					String requestId = cursor.getString(0);
					double latitude = cursor.getDouble(1);
					double longitude = cursor.getDouble(2);
					int radius = cursor.getInt(3);
					long expirationDuration = cursor.getLong(4);
					int transition = cursor.getInt(5);
					// Any stored value other than 1, including 0, reads as not added.
					boolean added = cursor.getInt(6) == 1 ? true : false;
					// start_time and stop_time are text produced by UiUtils.formatTime when saved,
					// so they are turned back into dates with UiUtils.parseTime.
					Date date = UiUtils.parseTime(cursor.getString(7));
					Date endTime = UiUtils.parseTime(cursor.getString(8));
					Date expDate = new Date();
					// expiration_date is stored as epoch milliseconds, so the long is applied
					// directly to a fresh Date.
					expDate.setTime(cursor.getLong(9));
					int userCappingCampaign = cursor.getInt(10);
					long userCappingTs = cursor.getLong(11);
					int campaignId = cursor.getInt(13);
					String notificationText = cursor.getString(14);
					int campaignCappingCampaign = cursor.getInt(15);
					int campaignDayCapping = cursor.getInt(16);
					int campaignWeekCapping = cursor.getInt(17);
					int userCappingDay = cursor.getInt(18);
					int userCappingWeek = cursor.getInt(19);
					int campOrgId = cursor.getInt(20);
					int campLocId = cursor.getInt(21);
					String campHeadline = cursor.getString(22);
					String campAdvertiserName = cursor.getString(23);
					String campIconUrl = cursor.getString(24);
					long campExpDate = cursor.getLong(25);
					String campSchedule = cursor.getString(26);

					// GeofenceData takes its arguments in a different order from the columns:
					// notificationText comes after the three campaign cappings, not before them.
					GeofenceData item = new GeofenceData(requestId, latitude, longitude, radius, expirationDuration, transition, added, date, endTime, expDate, userCappingCampaign, userCappingTs, campaignId, campaignCappingCampaign, campaignDayCapping, campaignWeekCapping, notificationText, userCappingDay, userCappingWeek, campOrgId, campLocId, campHeadline,campAdvertiserName,campIconUrl,campExpDate,campSchedule);
					geofences.add(item);
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
		}
		return geofences;
	}

	public boolean save(GeofenceData item) {
		// The campaign cappings getCampaignCapping, getCampaignDayCapping and
		// getCampaignWeekCapping arrive as campCappingCampaign, campCappingDay and
		// campCappingWeek and are written to camp_capping_campaign, camp_capping_day and
		// camp_capping_week. getExpirationDate() becomes expiration_date.
		return insertGeofence(item.getRequestId(), item.getLatitude(), item.getLongitude(), item.getRadius(), item.getDuration(), item.getTransitionTypes(), item.isAdded(), item.getStartDate(), item.getEndDate(), item.getExpirationDate(), item.getCampaignId(), item.getCampaignCapping(), item.getCampaignDayCapping(), item.getCampaignWeekCapping(), item.getNotificationText(), item.getOrganizationId(), item.getLocationId(), item.getHeadline(), item.getAdvertiserName(), item.getIconUrl(), item.getCampaignExpireDate(), item.getSchedule());
	}

	/**
	 * Returns true when a new row gets a positive row id, or whenever the id already exists and
	 * the update path runs; it returns false when the insert throws. The update path writes only
	 * what updateGeofence accepts, so added, headline, advertiser name, icon URL, campaign expiry
	 * and schedule keep their stored values.
	 */
	private boolean insertGeofence(String id, double latitude, double longitude, int radius, long expirationDuration, int transitionTypes, boolean added, Date startTime, Date stopTime, Date expirationDate, int campaignId, int campCappingCampaign, int campCappingDay, int campCappingWeek, String notificationText, int campOrgId, int campLocId, String campHeadline, String campAdvertiserName, String campIconUrl, long campExpDate, String campSchedule) {
		boolean result = false;
		if (!geofenceExists(id)) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.GEO_ID, id);
			values.put(DatabaseHelper.GEOID_LATITUDE, latitude);
			values.put(DatabaseHelper.GEOID_LONGTITUDE, longitude);
			values.put(DatabaseHelper.GEOID_RADIUS, radius);
			values.put(DatabaseHelper.GEOID_EXPIRATION_DURATION, expirationDuration);
			values.put(DatabaseHelper.GEOID_TRANSITION, transitionTypes);
			values.put(DatabaseHelper.GEOID_ADDED, added ? 1 : 0);
			// New rows start in the list; removeExpired or setInList may later clear this flag.
			values.put(DatabaseHelper.GEOID_IS_IN_LIST, 1);
			// A null date is left out of the insert, so start_time, stop_time or expiration_date
			// stays NULL for that row.
			if(startTime != null){
				values.put(DatabaseHelper.GEOID_STARTTIME, UiUtils.formatTime(startTime));
			}
			if(stopTime != null){
				values.put(DatabaseHelper.GEOID_STOPTIME, UiUtils.formatTime(stopTime));
			}
			if(expirationDate != null){
				values.put(DatabaseHelper.GEOID_EXPIRATIONDATE, expirationDate.getTime());
			}

			values.put(DatabaseHelper.GEOID_CAMP_CAPPING_CAMPAIGN, campCappingCampaign);
			values.put(DatabaseHelper.GEOID_CAMP_CAPPING_DAY, campCappingDay);
			values.put(DatabaseHelper.GEOID_CAMP_CAPPING_WEEK, campCappingWeek);
			values.put(DatabaseHelper.GEOID_CAMPAIGN_ID, campaignId);
			values.put(DatabaseHelper.GEOID_NOTIFICATION_TEXT, notificationText);

			values.put(DatabaseHelper.GEOID_CAMP_ORG_ID, campOrgId);
			values.put(DatabaseHelper.GEOID_CAMP_LOC_ID, campLocId);
			values.put(DatabaseHelper.GEOID_CAMP_HEADLINE, campHeadline);
			values.put(DatabaseHelper.GEOID_CAMP_ADVERTISER_NAME, campAdvertiserName);
			values.put(DatabaseHelper.GEOID_CAMP_ICON_URL, campIconUrl);
			values.put(DatabaseHelper.GEOID_CAMP_EXP_DATE, campExpDate);
			values.put(DatabaseHelper.GEOID_CAMP_SCHEDULE, campSchedule);
			// The variable stays null until a connection is fetched, so the finally block calls
			// endTransaction only when a connection was obtained.
			SQLiteDatabase database = null;
			try {
				database = helper.getDatabase();
				database.beginTransaction();
				long inserted = database.insertOrThrow(DatabaseHelper.GEO_TABLE, null, values);
				database.setTransactionSuccessful();
				// insertOrThrow returns the new row id, which is positive for a successful insert
				// into this rowid table.
				if (inserted > 0) {
					result = true;
				}
			} catch (SQLException e) {
				Log.e("GeofenceDAO", "Database error when trying to add geofence item " + id + " " + e.getMessage());
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
		} else {
			updateGeofence(id, latitude, longitude, radius, expirationDuration, transitionTypes, startTime, stopTime, expirationDate, campaignId, campCappingCampaign, campCappingDay, campCappingWeek, notificationText, campOrgId, campLocId);
			result = true;
		}
		return result;
	}

	/**
	 * Matches rows by geofenceID; writing the same id back into that column leaves it unchanged,
	 * and an id with no row updates nothing.
	 */
	public void setInList(String id, boolean isInList) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.GEO_ID, id);
		values.put(DatabaseHelper.GEOID_IS_IN_LIST, isInList ? 1 : 0);
		try {
			helper.getDatabase().beginTransaction();
			helper.getDatabase().update(DatabaseHelper.GEO_TABLE, values, DatabaseHelper.GEO_ID + "= ? ", new String[] { id });
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("GeofenceDAO", "Database error when trying to update geofences selection " + id + e.getMessage());
		} finally {
			helper.getDatabase().endTransaction();
		}
	}

	/**
	 * Same pattern as setInList, applied to the added column, which getAll and getById read as
	 * true only when it holds 1.
	 */
	public void setAdded(String id, boolean res) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.GEO_ID, id);
		values.put(DatabaseHelper.GEOID_ADDED, res ? 1 : 0);
		try {
			helper.getDatabase().beginTransaction();
			helper.getDatabase().update(DatabaseHelper.GEO_TABLE, values, DatabaseHelper.GEO_ID + "= ? ", new String[] { id });
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("GeofenceDAO", "Database error when trying to update geofences selection " + id + e.getMessage());
		} finally {
			helper.getDatabase().endTransaction();
		}
	}

	/**
	 * Changes only the four user capping columns of one row. A row inserted by save has these
	 * columns NULL until this method is called.
	 */
	public void updateUserCapping(String id, int userCappingCampaign, int userCappingWeek, int userCappingDay, long userCappingTs) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.GEO_ID, id);
		values.put(DatabaseHelper.GEOID_USER_CAPPING_CAMPAIGN, userCappingCampaign);
		values.put(DatabaseHelper.GEOID_USER_CAPPING_WEEK, userCappingWeek);
		values.put(DatabaseHelper.GEOID_USER_CAPPING_DAY, userCappingDay);
		values.put(DatabaseHelper.GEOID_USER_CAPPING_TS, userCappingTs);
		try {
			helper.getDatabase().beginTransaction();
			helper.getDatabase().update(DatabaseHelper.GEO_TABLE, values, DatabaseHelper.GEO_ID + "= ? ", new String[] { id });
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("GeofenceDAO", "Database error when trying to update geofences selection " + id + e.getMessage());
		} finally {
			helper.getDatabase().endTransaction();
		}
	}

	/**
	 * Overwrites the location, radius, duration, transition, dates, campaign cappings, campaign
	 * id, notification text and organization and location ids, and puts the row back in the list.
	 * expirationDate must not be null because its time is read directly, while a null start or
	 * stop time keeps the stored value.
	 */
	public void updateGeofence(String id, double latitude, double longitude, int radius, long expirationDuration, int transitionTypes, Date startTime, Date stopTime, Date expirationDate, int campaignId, int campCappingCampaign, int campCappingDay, int campCappingWeek, String notificationText, int campOrgId, int campLocId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.GEO_ID, id);
		values.put(DatabaseHelper.GEOID_LATITUDE, latitude);
		values.put(DatabaseHelper.GEOID_LONGTITUDE, longitude);
		values.put(DatabaseHelper.GEOID_RADIUS, radius);
		values.put(DatabaseHelper.GEOID_EXPIRATION_DURATION, expirationDuration);
		values.put(DatabaseHelper.GEOID_TRANSITION, transitionTypes);
		if(startTime != null){
			values.put(DatabaseHelper.GEOID_STARTTIME, UiUtils.formatTime(startTime));
		}
		if(stopTime != null){
			values.put(DatabaseHelper.GEOID_STOPTIME, UiUtils.formatTime(stopTime));
		}
		values.put(DatabaseHelper.GEOID_EXPIRATIONDATE, expirationDate.getTime());
		values.put(DatabaseHelper.GEOID_IS_IN_LIST, 1);
		values.put(DatabaseHelper.GEOID_CAMP_CAPPING_CAMPAIGN, campCappingCampaign);
		values.put(DatabaseHelper.GEOID_CAMP_CAPPING_DAY, campCappingDay);
		values.put(DatabaseHelper.GEOID_CAMP_CAPPING_WEEK, campCappingWeek);
		values.put(DatabaseHelper.GEOID_CAMPAIGN_ID, campaignId);
		values.put(DatabaseHelper.GEOID_NOTIFICATION_TEXT, notificationText);
		values.put(DatabaseHelper.GEOID_CAMP_ORG_ID, campOrgId);
		values.put(DatabaseHelper.GEOID_CAMP_LOC_ID, campLocId);
		try {
			helper.getDatabase().beginTransaction();
			helper.getDatabase().update(DatabaseHelper.GEO_TABLE, values, DatabaseHelper.GEO_ID + "= ? ", new String[] { id });
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("GeofenceDAO", "Database error when trying to update geofences selection " + id + e.getMessage());
		} finally {
			helper.getDatabase().endTransaction();
		}
	}

	/**
	 * Returns rows whose is_in_list is 0, as set by removeExpired or setInList(false). Only column
	 * 0, the geofence id, is read from each row.
	 */
	public ArrayList<String> getNotInList() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = helper.getDatabase().query(DatabaseHelper.GEO_TABLE, null, DatabaseHelper.GEOID_IS_IN_LIST + "= ?", new String[] { "0" }, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				// Zu Beginn
				cursor.moveToFirst();

				// solange danach noch einer kommt
				while (!cursor.isAfterLast()) {
					String id = cursor.getString(0);
					ids.add(id);
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * Returns null when no row has the id; if several rows share it, only the first is read.
	 * Column indexes match those in getAll.
	 */
	public GeofenceData getById(String id) {
		GeofenceData geofence = null;
		Cursor cursor = helper.getDatabase().query(DatabaseHelper.GEO_TABLE, null, DatabaseHelper.GEO_ID + "=?", new String[] { id }, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				// Zu Beginn
				cursor.moveToFirst();
				String requestId = cursor.getString(0);
				double latitude = cursor.getDouble(1);
				double longitude = cursor.getDouble(2);
				int radius = cursor.getInt(3);
				long expirationDuration = cursor.getLong(4);
				int transition = cursor.getInt(5);
				boolean added = cursor.getInt(6) == 1 ? true : false;
				Date date = UiUtils.parseTime(cursor.getString(7));
				Date endTime = UiUtils.parseTime(cursor.getString(8));
				Date expDate = new Date();
				expDate.setTime(cursor.getLong(9));
				int userCappingCampaign = cursor.getInt(10);
				long userCappingTs = cursor.getLong(11);
				int campaignId = cursor.getInt(13);
				String notificationText = cursor.getString(14);
				int campaignCappingCampaign = cursor.getInt(15);
				int campaignDayCapping = cursor.getInt(16);
				int campaignWeekCapping = cursor.getInt(17);
				int userCappingDay = cursor.getInt(18);
				int userCappingWeek = cursor.getInt(19);
				int campOrgId = cursor.getInt(20);
				int campLocId = cursor.getInt(21);
				String campHeadline = cursor.getString(22);
				String campAdvertiserName = cursor.getString(23);
				String campIconUrl = cursor.getString(24);
				long campExpDate = cursor.getLong(25);
				String campSchedule = cursor.getString(26);
				geofence = new GeofenceData(requestId, latitude, longitude, radius, expirationDuration, transition, added, date, endTime, expDate, userCappingCampaign, userCappingTs, campaignId, campaignCappingCampaign, campaignDayCapping, campaignWeekCapping, notificationText, userCappingDay, userCappingWeek, campOrgId, campLocId, campHeadline, campAdvertiserName, campIconUrl, campExpDate, campSchedule);
			}
		} finally {
			cursor.close();
		}

		return geofence;
	}
}
