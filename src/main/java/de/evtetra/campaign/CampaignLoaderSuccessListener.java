/*
 * Turns a successful CampaignLoader2 response into a SearchResponse with CampaignParser and
 * reports it to the loader's callback as a CampaignLoaderResult.
 */
package de.evtetra.campaign;

import com.android.volley.Response;

import org.json.JSONObject;

import de.evtetra.base.result.StatusException;
import de.evtetra.model.CampaignParser;
import de.evtetra.model.SearchResponse;

class CampaignLoaderSuccessListener implements Response.Listener {
	
	final CampaignLoader2 owner;
	
	CampaignLoaderSuccessListener(CampaignLoader2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response) {
		// The loader queues a JsonObjectRequest, so Volley delivers a JSONObject here as a plain
		// Object.
		parseResponse((JSONObject) response);
	}

	/**
	 * Parse response
	 * 
	 * @param response
	 */
	public void parseResponse(final JSONObject response)
	{
		// Loading is hidden before parsing, so it ends even when parsing throws; a StatusException
		// becomes a failed result instead of a success.
		owner.hideLoading();
		try {
			CampaignParser parser = new CampaignParser();
			
			SearchResponse data = parser.parseSearchResponse(response, true);
			CampaignLoaderResult result = new CampaignLoaderResult(owner, data);
			owner.callback.onSuccess(result);
		} catch (StatusException ex) {
			owner.callback.onFailure(new CampaignLoaderResult(owner, ex));
		}
	}
}
