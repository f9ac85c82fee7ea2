/*
 * Base for campaign requests: a URL builder that is also a result marker.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.ResultMarker;
import de.evtetra.base.url.UrlBuilder;

public class CampaignRequest extends UrlBuilder implements ResultMarker {

  public CampaignRequest(String path) {
    super(path);
  }
}
