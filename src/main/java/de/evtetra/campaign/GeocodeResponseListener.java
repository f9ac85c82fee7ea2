/*
 * Turns a reverse geocoding JSON answer into a locality string and makes exactly one
 * onLocalityResolved call with it and the original location, whether parsing worked or not.
 */
package de.evtetra.campaign;

import android.location.Location;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the locality from a reverse geocoding answer, as geocodeAddress does, and hands it to the
 * callback; null when the answer is not OK or has no locality.
 */
class GeocodeResponseListener implements Response.Listener<JSONObject> {

	final GoogleGeocoder geocoder;
	private final LocalityCallback callback;
	private final Location location;

	GeocodeResponseListener(GoogleGeocoder geocoder, LocalityCallback callback, Location location) {
		this.geocoder = geocoder;
		this.callback = callback;
		this.location = location;
	}

	@Override
	public void onResponse(JSONObject result) {
		String locality = null;
		try {
			JSONArray resultArray = result.getJSONArray("results");
			// Status is compared ignoring case and only the first result is read; an empty results
			// array leaves locality null.
			if ("OK".equalsIgnoreCase(result.getString("status")) && resultArray.length() > 0) {
				JSONArray components = resultArray.getJSONObject(0).getJSONArray("address_components");
				// The outer loop stops once a locality is set and the break ends the inner one, so
				// the first matching component wins: for components [{types:[route]},
				// {types:[locality, political], long_name:Springfield}] the result is Springfield.
				for (int i = 0; i < components.length() && locality == null; i++) {
					JSONArray types = components.getJSONObject(i).getJSONArray("types");
					for (int j = 0; j < types.length(); j++) {
						if (types.getString(j).equalsIgnoreCase("locality")) {
							locality = components.getJSONObject(i).getString("long_name");
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			// A missing key lands here with locality still null, since it is only assigned after
			// getString succeeds.
			Log.e(GoogleGeocoder.TAG, e.getMessage(), e);
		}
		// The GeoLocation this returns is ignored.
		callback.onLocalityResolved(locality, location);
	}
}
