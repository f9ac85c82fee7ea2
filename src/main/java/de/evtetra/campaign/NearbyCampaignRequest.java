/*
 * Builds the campaign/list query for campaigns near a point, with a result limit and the adspace
 * fixed to GeoFence.
 */
package de.evtetra.campaign;

public class NearbyCampaignRequest extends ProviderRequest {

	public NearbyCampaignRequest(Double latitude, Double longitude, Integer limit) {
		super("campaign/list");
		addParam("latitude"	, latitude);
		addParam("longitude", longitude);
		addParam("limit"	, limit);		

		addParam("adspace", "GeoFence");
	}
}
