/*
 * Volley JSON request for reverse geocoding that also keeps its GoogleGeocoder; the answer arrives
 * as a JSONObject at the given listener, errors at the error listener.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * The reverse geocoding request of a GoogleGeocoder.
 */
class GeocodeRequest extends JsonObjectRequest {

	final GoogleGeocoder geocoder;

	GeocodeRequest(GoogleGeocoder geocoder, int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.geocoder = geocoder;
	}
}
