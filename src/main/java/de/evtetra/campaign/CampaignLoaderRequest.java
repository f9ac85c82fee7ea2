/*
 * Volley JSON request for a CampaignLoader2 that replaces the default Volley headers with the map
 * prepared by the loader.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

class CampaignLoaderRequest extends JsonObjectRequest {
	
	final CampaignLoader2 owner;
	
	private final Map headers;
	
	CampaignLoaderRequest(CampaignLoader2 owner, int method, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map headers)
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
		// The constructor map is returned unchanged, so its token and agent values are fixed at
		// the time the request is built.
		return headers;
	}
}
