/*
 * URL path builder without extra parameters, marked as a ResultMarker; CampaignLoader2 takes it as
 * parameters and LocationsRequest extends it.
 */
package de.evtetra.campaign;

import de.evtetra.base.url.UrlBuilder;
import de.evtetra.base.result.ResultMarker;

public class PathRequest extends UrlBuilder implements ResultMarker {
	
	public PathRequest(String path)
	{
		super(path);
	}
}
