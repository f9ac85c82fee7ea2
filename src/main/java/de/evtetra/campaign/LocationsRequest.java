/*
 * Query for the locations of one campaign: the id goes into the path and the origin coordinates
 * into the parameters.
 */
package de.evtetra.campaign;

public class LocationsRequest extends PathRequest {

	public LocationsRequest(Double originLatitude, Double originLongitude, Integer campaignId) {
		super("campaign/"+campaignId+"/locations");		
		
		addParam("latitude", originLatitude);
		addParam("longitude", originLongitude);
	}
}
