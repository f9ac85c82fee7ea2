/*
 * Builds the request for the same path of one campaign location, with position, the List-Entry ad
 * space, the action and a provider value. The boolean form sets channel to Luxury with a cover and
 * Standard without; the other form sends an empty channel.
 */
package de.evtetra.campaign;

import de.evtetra.application.GettingsApp;

public class CampaignSameRequest extends CampaignRequest {

  public CampaignSameRequest(Double latitude, Double longitude, Integer cid, Integer lid, boolean withCover, String action) {
    super("campaign/" + cid + "/location/" + lid + "/same");
    addParam("latitude", latitude);
    addParam("longitude", longitude);
    addParam("channel", withCover ? "Luxury" : "Standard");
    addParam("adspace", "List-Entry");
    addParam("action", action);
    addParam("provider", buildProviderParam());

  }

  public CampaignSameRequest(Double latitude, Double longitude, Integer cid, Integer lid,  String action) {
    super("campaign/" + cid + "/location/" + lid + "/same");
    addParam("latitude", latitude);
    addParam("longitude", longitude);
    addParam("channel", "");
    addParam("adspace", "List-Entry");
    addParam("action", action);
    addParam("provider", buildProviderParam());

  }

  /**
   * Joins the operator code and operator name with a comma, e.g. code X and name Y give "X,Y";
   * returns null when the code is null or empty.
   */
  private String buildProviderParam() {
    String operator = GettingsApp.getInstance().getNetworkOperator();
    if (operator == null || operator.length() == 0) {
      return null;
    }

    return operator + "," + GettingsApp.getInstance().getNetworkOperatorName();
  }
}
