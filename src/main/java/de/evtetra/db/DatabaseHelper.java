/*
 * Owns the single SQLite connection for the app's local store and defines the table and column
 * names that every DAO uses. getInstance builds one shared helper whose schema version is the
 * app's package versionCode. Callers then call open() to set the connection that getDatabase()
 * hands out. onCreate builds the category, location, inbox and geofence tables and seeds ten
 * default cities. onUpgrade runs whenever the versionCode has risen: it resets the app preferences
 * and drops and rebuilds all four tables, so an app update with a higher versionCode wipes the
 * local data.
 */
package de.evtetra.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.GeoPlace;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared instance, created on the first getInstance call and never replaced afterwards.
	 */
	private static DatabaseHelper instance;
	/**
	 * Connection handed to the DAOs; it is null until open() succeeds, and it stays set but closed
	 * after closeDatabase().
	 */
	private SQLiteDatabase database;
	/**
	 * Schema version passed to SQLiteOpenHelper; it is refreshed on every getInstance call but
	 * only read when the instance is constructed.
	 */
	private static int version = 0;

	/**
	 * These names double as ContentValues keys and query columns in the DAOs, so renaming one
	 * changes both the schema and every read or write that uses it.
	 */
	public static final String CATEGORY_TABLE = "category2013";
	public static final String CATEGORY_ID = "id";
	public static final String CATEGORY_NAME = "name";
	public static final String CATEGORY_DESC = "description";
	public static final String CATEGORY_PARENTID = "parentId";
	public static final String CATEGORY_IMAGEURL = "imageUrl";
	public static final String CATEGORY_SELECTED = "selected";

	public static final String LOCATION_TABLE = "location_search";
	public static final String LOCATION_CITY = "city";
	public static final String LOCATION_LATITUDE = "lat";
	public static final String LOCATION_LONGITUDE = "lng";
	public static final String LOCATION_CREATED = "created";
	public static final String LOCATION_DEFAULT = "default_city";

	public static final String INBOX_TABLE = "inbox";
	public static final String INBOX_CAMPAIGNID = "campaignID";
	public static final String INBOX_LOCATIONID = "locationID";
	public static final String INBOX_HEADLINE = "headline";
	public static final String INBOX_ADVERTISERNAME = "advertiserName";
	public static final String INBOX_TEASERTEXT = "teasertext";
	public static final String INBOX_ICONURL = "iconURL";
	public static final String INBOX_EXPIREDATE = "expireDate";
	public static final String INBOX_COUPONID = "couponID";
	public static final String INBOX_SCHEDULESTS = "schedulesTS";
	public static final String INBOX_COUPONSTATUS = "couponStatus";
	public static final String INBOX_ISGEOFENCE = "isGeofence";
	public static final String INBOX_VIEWED = "wasViewed";
	public static final String INBOX_CREATED = "created";

	public static final String GEO_TABLE = "geofence";
	public static final String GEO_ID = "geofenceID";
	public static final String GEOID_LATITUDE = "latitude";
	public static final String GEOID_LONGTITUDE = "longitude";
	public static final String GEOID_RADIUS = "radius";
	public static final String GEOID_EXPIRATION_DURATION = "expiration_duration";
	public static final String GEOID_TRANSITION = "transition";
	public static final String GEOID_ADDED = "added";
	public static final String GEOID_STARTTIME = "start_time";
	public static final String GEOID_STOPTIME = "stop_time";
	public static final String GEOID_EXPIRATIONDATE = "expiration_date";
	public static final String GEOID_USER_CAPPING_CAMPAIGN = "user_capping_campaign";
	public static final String GEOID_USER_CAPPING_TS = "user_capping_ts";
	public static final String GEOID_IS_IN_LIST = "is_in_list";
	public static final String GEOID_CAMPAIGN_ID = "campaign_id";
	public static final String GEOID_CAMP_CAPPING_CAMPAIGN = "camp_capping_campaign";
	public static final String GEOID_CAMP_CAPPING_DAY = "camp_capping_day";
	public static final String GEOID_CAMP_CAPPING_WEEK = "camp_capping_week";
	public static final String GEOID_USER_CAPPING_DAY = "user_capping_day";
	public static final String GEOID_USER_CAPPING_WEEK = "user_capping_week";
	public static final String GEOID_NOTIFICATION_TEXT = "notification_text";
	public static final String GEOID_CAMP_ORG_ID = "camp_org_id";
	public static final String GEOID_CAMP_LOC_ID = "camp_loc_id";
	public static final String GEOID_CAMP_HEADLINE = "camp_headline";
	public static final String GEOID_CAMP_ADVERTISER_NAME = "camp_advertiser_name";
	public static final String GEOID_CAMP_ICON_URL = "camp_icon_url";
	public static final String GEOID_CAMP_EXP_DATE = "camp_exp_date";
	public static final String GEOID_CAMP_SCHEDULE = "camp_schedule";

	private DatabaseHelper(Context context) {
		super(context, "gettings.db", null, version);
	}

	/**
	 * Example: the first call with versionCode 7 builds the helper at version 7, and later calls
	 * return that same instance. If the package lookup fails on the first call, version stays 0,
	 * which SQLiteOpenHelper rejects with an IllegalArgumentException because versions must be at
	 * least 1.
	 */
	public static DatabaseHelper getInstance(Context context) {
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.beginTransaction();
		// Column order in these statements fixes the cursor indexes that CategoryDao, GeofenceDao
		// and LocationSearchDao read by position, so inserting or reordering a column shifts every
		// positional read after it.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " (" + CATEGORY_ID + " INTEGER, " + CATEGORY_NAME + " TEXT, " + CATEGORY_DESC + " TEXT, " + CATEGORY_PARENTID + " INTEGER, " + CATEGORY_IMAGEURL + " TEXT, " + CATEGORY_SELECTED + " INTEGER " + ")");
		// Latitude and longitude are declared INTEGER, yet SQLite's integer affinity keeps a value
		// such as 52.520007 as REAL because it cannot be converted without loss, so getDouble
		// reads it back intact.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + LOCATION_TABLE + " (" + LOCATION_CITY + " TEXT, " + LOCATION_LATITUDE + " INTEGER, " + LOCATION_LONGITUDE + " INTEGER, " + LOCATION_DEFAULT + ", " + LOCATION_CREATED + " INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS " + INBOX_TABLE + " (" + INBOX_CAMPAIGNID + " TEXT, " + INBOX_LOCATIONID + " TEXT, " + INBOX_HEADLINE + " TEXT, " + INBOX_ADVERTISERNAME + " TEXT, " + INBOX_TEASERTEXT + " TEXT, " + INBOX_ICONURL + " TEXT, " + INBOX_EXPIREDATE + " TEXT, " + INBOX_COUPONID + " TEXT, " + INBOX_SCHEDULESTS + " TEXT, " + INBOX_COUPONSTATUS + " INTEGER, " + INBOX_ISGEOFENCE + " INTEGER, " + INBOX_VIEWED + " INTEGER, " + INBOX_CREATED + " INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS " + GEO_TABLE + " (" + GEO_ID + " TEXT, " + GEOID_LATITUDE + " INTEGER, " + GEOID_LONGTITUDE + " INTEGER, " + GEOID_RADIUS + " INTEGER, " + GEOID_EXPIRATION_DURATION + " INTEGER, " + GEOID_TRANSITION + " INTEGER, " + GEOID_ADDED + " INTEGER, " + GEOID_STARTTIME + " TEXT, " + GEOID_STOPTIME + " TEXT, " + GEOID_EXPIRATIONDATE + " TEXT, " + GEOID_USER_CAPPING_CAMPAIGN + " INTEGER, " + GEOID_USER_CAPPING_TS + " INTEGER, " + GEOID_IS_IN_LIST + " INTEGER, " + GEOID_CAMPAIGN_ID + " INTEGER, " + GEOID_NOTIFICATION_TEXT + " TEXT, " + GEOID_CAMP_CAPPING_CAMPAIGN + " INTEGER, " + GEOID_CAMP_CAPPING_DAY + " INTEGER, " + GEOID_CAMP_CAPPING_WEEK + ", " + GEOID_USER_CAPPING_DAY + " INTEGER, " + GEOID_USER_CAPPING_WEEK + " INTEGER, " + GEOID_CAMP_ORG_ID + " INTEGER, " + GEOID_CAMP_LOC_ID + " INTEGER, " + GEOID_CAMP_HEADLINE +" TEXT, " + GEOID_CAMP_ADVERTISER_NAME + " TEXT, " + GEOID_CAMP_ICON_URL + " TEXT, " + GEOID_CAMP_EXP_DATE + " INTEGER, " + GEOID_CAMP_SCHEDULE + " TEXT" + ")");
		database.setTransactionSuccessful();
		database.endTransaction();
		// Seeding runs after the schema transaction has ended and inserts each city separately, so
		// a failed insert only logs and skips that one city.
		seedLocations(database);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void open() {
		// Opens only when no usable connection exists, so repeated calls reuse the current one and
		// a call after closeDatabase() reopens it. A SQLiteException is logged and leaves the
		// field unchanged, so getDatabase() may still return null or a closed database.
		if (database == null || !database.isOpen()) {
			try {
				database = this.getWritableDatabase();
			} catch (SQLiteException sqe) {
				Log.i("DAO", sqe.getMessage());
			}
		}
	}

	public void closeDatabase() {
		// The field keeps pointing at the closed database; open() detects this through isOpen()
		// and reopens.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	private void seedLocations(SQLiteDatabase database) {
		ArrayList<GeoPlace> defaultCities = new ArrayList<GeoPlace>();
		// Seeded cities carry isDefaultCity() true, so they land with default_city = 1 and no created
		// time; getDefaultLocations returns them and getRecentLocations never does.
		defaultCities.add(new GeoPlace("Berlin", 52.520007, 13.404954, true));
		defaultCities.add(new GeoPlace("Hamburg", 53.551085, 9.993682, true));
		defaultCities.add(new GeoPlace("München", 48.135125, 11.581981, true));
		defaultCities.add(new GeoPlace("Frankfurt", 50.110922, 8.682127, true));
		defaultCities.add(new GeoPlace("Düsseldorf", 51.227741, 6.773456, true));
		defaultCities.add(new GeoPlace("Stuttgart", 48.775846, 9.182932, true));
		defaultCities.add(new GeoPlace("Dresden", 51.050409, 13.737262, true));
		defaultCities.add(new GeoPlace("Hannover", 52.375892, 9.73201, true));
		defaultCities.add(new GeoPlace("Nürnberg", 49.452030, 11.076750, true));
		defaultCities.add(new GeoPlace("Köln", 50.937531, 6.960279, true));

		for (GeoPlace geoPlace : defaultCities) {
			ContentValues values = new ContentValues(4);
			values.put(DatabaseHelper.LOCATION_CITY, geoPlace.getName());
			values.put(DatabaseHelper.LOCATION_LATITUDE, geoPlace.getLatitude());
			values.put(DatabaseHelper.LOCATION_LONGITUDE, geoPlace.getLongitude());
			values.put(DatabaseHelper.LOCATION_DEFAULT, geoPlace.isDefaultCity() ? 1 : 0);

			try {
				database.insertOrThrow(LOCATION_TABLE, null, values);
			} catch (SQLException e) {
				Log.i("DAO", "Something went wrong: " + e.getMessage().toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DAO", "Upgrading database");
		// Example: an installed store at version 5 opened by an app with versionCode 6 arrives
		// here with 5 and 6, clears preferences and rebuilds every table. Preferences are reset
		// before the drops, so if a DROP throws they are already reset, the exception is printed
		// and the tables not yet dropped remain.
		if (newVersion > oldVersion) {
			try {
				GettingsApp.getInstance().getPreferences().reset();
				db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
				db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE);
				db.execSQL("DROP TABLE IF EXISTS " + INBOX_TABLE);
				db.execSQL("DROP TABLE IF EXISTS " + GEO_TABLE);
				// onCreate also seeds the default locations
				onCreate(db);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
