/*
 * Builds the campaign/list query for a paged campaign search; ProviderRequest adds the provider
 * parameter first, then each search option is added under its own name.
 */
package de.evtetra.campaign;

public class CampaignListRequest extends ProviderRequest {

	public CampaignListRequest(Double latitude, Double longitude, boolean intersect, Integer pagingOffset, String adSpace, String channel, String category, Integer limit, String orderKey, String details, String action, String operation, int radius, String scope, String orderDir) {
		super("campaign/list");
		
		addParam("latitude", latitude);
		
		addParam("longitude", longitude);
		
		addParam("intersect" , intersect);
		
		addParam("limit"  , limit);	
		addParam("offset", pagingOffset);
		addParam("adspace", adSpace);
		addParam("channel", channel);
		
		addParam("orderKey", orderKey);
		addParam("category", category);
		addParam("details", details);
		addParam("action", action);
		addParam("operation", operation);
		addParam("orderDir", orderDir);
		addParam("scope", scope);
		
		// A radius of -1 leaves the radius parameter out; any other value, including 0, is sent.
		if(radius!=-1) {
			addParam("radius", radius);
		}
	}
}
