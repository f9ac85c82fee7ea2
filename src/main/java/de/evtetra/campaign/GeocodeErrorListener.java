/*
 * Volley error listener for a reverse geocoding request: it only logs under GoogleGeocoder's tag,
 * and since it holds no LocalityCallback, a failed lookup never reaches one.
 */
package de.evtetra.campaign;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed reverse geocoding is only logged.
 */
class GeocodeErrorListener implements Response.ErrorListener {

	final GoogleGeocoder geocoder;

	GeocodeErrorListener(GoogleGeocoder geocoder) {
		this.geocoder = geocoder;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e(GoogleGeocoder.TAG, "reverse geocoding failed", error);
	}
}
