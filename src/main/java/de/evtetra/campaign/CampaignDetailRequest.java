/*
 * Builds the full-scope detail request for one campaign at path campaign/<cid>, with the caller's
 * position and, in the four-argument form, a location id sent as lid.
 */
package de.evtetra.campaign;

public class CampaignDetailRequest extends CampaignRequest {

  public CampaignDetailRequest(Double latitude, Double longitude, Integer cid, Integer  lid){
    super("campaign/" + cid);
    addParam("lid", lid);
    addParam("latitude", latitude);
    addParam("longitude", longitude);
    addParam("scope", "full");
  }
  
  public CampaignDetailRequest(Double latitude, Double longitude, Integer cid){
    super("campaign/" + cid);
   
    addParam("latitude", latitude);
    addParam("longitude", longitude);
    addParam("scope", "full");
  }
  

}
