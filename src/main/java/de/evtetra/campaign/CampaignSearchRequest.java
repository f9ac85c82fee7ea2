/*
 * Builds the campaign/search request from paging offset and limit, channel, position, category,
 * search text and scope, plus a search radius in metres chosen by the distance filter.
 */
package de.evtetra.campaign;

import de.evtetra.workflow.offers.DistanceFilter;

public class CampaignSearchRequest extends ProviderPathRequest {

  /**
   * limit defaults to 15 when pageSize is null.
   */
  public CampaignSearchRequest(Double latitude, Double longitude, Integer offset, Integer pageSize, String category, String query, String scope, String channel, DistanceFilter distanceFilter) {
    super("campaign/search");

    addParam("offset", offset);
    addParam("channel", channel);

      // Each listed filter value maps to a radius in metres, e.g. DISTANCE_100 gives 100000; a
      // value not listed here adds no radius parameter.
      switch (distanceFilter) {
        case DEFAULT:
          addParam("radius", 20000); // 20 km
          break;
        case DISTANCE_100:
          addParam("radius", 100000); // 100 km
          break;
        case DISTANCE_500:
          addParam("radius", 500000); // 500 km
          break;
      }

    addParam("limit", pageSize != null ? pageSize : 15);

    addParam("latitude", latitude);
    addParam("longitude", longitude);
    addParam("category", category);
    addParam("search", query);
    addParam("adspace", "List-Entry");

    addParam("scope", scope);
  }

}
