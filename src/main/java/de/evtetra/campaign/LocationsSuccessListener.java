/*
 * Parses a successful LocationsLoader response with CampaignParser and reports it to the loader's
 * callback as an OffersResult.
 */
package de.evtetra.campaign;

import com.android.volley.Response;

import org.json.JSONObject;

import de.evtetra.base.result.StatusException;
import de.evtetra.model.CampaignParser;
import de.evtetra.model.SearchResponse;

class LocationsSuccessListener implements Response.Listener {
	
	final LocationsLoader owner;
	
	LocationsSuccessListener(LocationsLoader owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response) {
		// The loader queues a JsonObjectRequest, so the response passed in as Object is a
		// JSONObject.
		parseResponse((JSONObject) response);
	}

	/**
	 * Handles the parsed response
	 * @param response
	 */
	public void parseResponse(final JSONObject response)
	{
		// Hiding loading before parsing ends it on success and on a StatusException, which is
		// reported as a failed OffersResult.
		owner.hideLoading();
		try {
			CampaignParser parser = new CampaignParser();
			
			SearchResponse data = parser.parseSearchResponse(response, true);
			OffersResult result = new OffersResult(owner, data);
			owner.callback.onSuccess(result);
		} catch (StatusException ex) {
			owner.callback.onFailure(new OffersResult(owner, ex));
		}
	}
}
