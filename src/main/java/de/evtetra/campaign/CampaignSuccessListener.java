/*
 * Parses a successful JsonTrackRequest response with CampaignParser and reports a CampaignResult2
 * to the owner's listener, turning parse errors into failed results.
 */
package de.evtetra.campaign;

import com.android.volley.Response;

import org.json.JSONObject;

import de.evtetra.base.result.StatusException;
import de.evtetra.model.CampaignParser;
import de.evtetra.model.SearchResponse;

class CampaignSuccessListener implements Response.Listener {
	
	final JsonTrackRequest owner;
	
	CampaignSuccessListener(JsonTrackRequest owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response) {
		parseResponse((JSONObject) response);
	}

	/**
	 * Parse response
	 * 
	 * @param response
	 */
	public void parseResponse(final JSONObject response)
	{
		// Loading is hidden first, so it ends on every path through the try block below.
		owner.hideLoading();
		try {
			CampaignParser parser = new CampaignParser();
			SearchResponse data = parser.parseSearchResponse(response, true);
			CampaignResult2 result = new CampaignResult2(owner, data);
			owner.listener.onSuccess(result);
		} catch (StatusException ex) {
			owner.listener.onFailure(new CampaignResult2(owner, ex));
		} catch (NullPointerException ex) {
			owner.listener.onFailure(new CampaignResult2(owner, ex));
		}
	}
}
