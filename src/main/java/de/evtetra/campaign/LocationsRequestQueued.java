/*
 * Volley JSON request for a LocationsLoader that sends the header map prepared by the loader
 * instead of the default Volley headers.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

class LocationsRequestQueued extends JsonObjectRequest {
	
	final LocationsLoader owner;
	
	private final Map headers;
	
	LocationsRequestQueued(LocationsLoader owner, int method, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map headers)
	{
		super(method, url, successListener, errorListener);
		this.owner = owner;
		this.headers = headers;
	}
	
	/**
	 * Returns the prepared request headers
	 */
	@Override
	public Map<String, String> getHeaders()
	{
		// The map given to the constructor is returned unchanged, so it must already hold every
		// header when the request is queued.
		return headers;
	}
}
