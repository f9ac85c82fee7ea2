/*
 * Builds the campaign/list query for featured campaigns: next to the location, size and filter
 * options it always sends distinct=true and targeting=Featured.
 */
package de.evtetra.campaign;

public class FeaturedCampaignRequest extends ProviderRequest {

	public FeaturedCampaignRequest(Double latitude, Double longitude, boolean intersect, String adSpace, String channel, Double width, Double height, String category, Integer limit, Integer pagingOffset, String details, String action, String operation, int radius, String scope) {
		super("campaign/list");
		addParam("latitude", latitude);
		
		addParam("longitude", longitude);
		addParam("intersect", intersect);
		addParam("width", width);
		addParam("height", height);
		addParam("adspace", adSpace);
		addParam("channel", channel);
		// A null limit falls back to 15 items per page.
		addParam("limit", limit != null ? limit : 15);
		addParam("offset", pagingOffset);
		addParam("distinct", true);
		addParam("targeting", "Featured");
		addParam("category", category);
		addParam("details", details);
		addParam("action", action);
		addParam("operation", operation);
		addParam("scope", scope);
		// -1 leaves the radius parameter out; any other value is sent.
		if(radius!=-1) {
			addParam("radius", radius);
		}
	}
}
