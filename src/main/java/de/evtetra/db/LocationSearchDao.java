/*
 * Keeps the location search list, which holds both the default cities seeded by DatabaseHelper and
 * cities the user searched for. The two kinds share one table and are told apart by default_city.
 * saveLocation stores a searched city once per name, getDefaultLocations returns the seeded
 * cities, and getRecentLocations returns up to ten searched ones with the oldest of them first.
 */
package de.evtetra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import de.evtetra.base.location.GeoPlace;
import de.evtetra.base.location.PlaceRecord;

import java.util.ArrayList;
import java.util.Collections;

public class LocationSearchDao {

	private static final String TAG = LocationSearchDao.class.getSimpleName();
	
	private DatabaseHelper helper;

	public LocationSearchDao(DatabaseHelper helper) {
		this.helper = helper;
	}

	private boolean cityExists(String city) {
		// Only non-default rows are checked, so searching for a seeded city such as Berlin still
		// stores it once as a recent location.
		Cursor cursor = helper.getDatabase().query(DatabaseHelper.LOCATION_TABLE, new String[] { DatabaseHelper.LOCATION_CITY }, DatabaseHelper.LOCATION_CITY + "=?" + " AND " + DatabaseHelper.LOCATION_DEFAULT+ " = 0", new String[] { city }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public boolean saveLocation(GeoPlace geoPlace) {
		boolean response = false;
		if (helper == null) {
			Log.e(TAG, "Database is null!!!");
		}
		if(TextUtils.isEmpty(geoPlace.getName())){
			Log.e(TAG, "Cityname is null or == 0!!!");
		}else{
			// A name already stored is neither inserted again nor refreshed, so its created time
			// stays that of the first save and false is returned.
			if(!cityExists(geoPlace.getName())){
				
				ContentValues values = new ContentValues(5);
				values.put(DatabaseHelper.LOCATION_CITY, geoPlace.getName());
				values.put(DatabaseHelper.LOCATION_LATITUDE, geoPlace.getLatitude());
				values.put(DatabaseHelper.LOCATION_LONGITUDE, geoPlace.getLongitude());
				values.put(DatabaseHelper.LOCATION_DEFAULT, geoPlace.isDefaultCity() ? 1 : 0);
				// created is stored in whole seconds: for example 12345 ms stores 12.
				// getRecentLocations orders by this value.
				values.put(DatabaseHelper.LOCATION_CREATED, System.currentTimeMillis() / 1000);
				try {
					long result = helper.getDatabase().insertOrThrow(DatabaseHelper.LOCATION_TABLE, null, values);
					if (result > 0) {
						response = true;
					}
				} catch (SQLException e) {
					Log.i(TAG, "Something went wrong: " + e.getMessage().toString());
				}
				
			}
		}

		return response;
	}

	public ArrayList<GeoPlace> getDefaultLocations() {
		ArrayList<GeoPlace> places = new ArrayList<GeoPlace>();

		Cursor cursor = helper.getDatabase().query(DatabaseHelper.LOCATION_TABLE, null, DatabaseHelper.LOCATION_DEFAULT + " = 1", null, null, null, null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					GeoPlace place = new GeoPlace(cursor.getString(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getInt(3) == 1);
					places.add(place);
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
		}
		return places;
	}

	public ArrayList<PlaceRecord> getRecentLocations() {
		ArrayList<PlaceRecord> places = new ArrayList<PlaceRecord>();
		// Takes the ten newest searched rows, newest first, and the reverse below flips them.
		// Example: rows created at 1 to 12 come back as 12 down to 3 here, and as 3 up to 12 after
		// the reverse.
		Cursor cursor = helper.getDatabase().query(DatabaseHelper.LOCATION_TABLE, null, DatabaseHelper.LOCATION_DEFAULT + " = 0", null, null, null, DatabaseHelper.LOCATION_CREATED+" DESC", "10");
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PlaceRecord place = new PlaceRecord(cursor.getString(0), cursor.getDouble(1), cursor.getDouble(2));
					places.add(place);
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
		}
		Collections.reverse(places);
		return places;
	}
}
