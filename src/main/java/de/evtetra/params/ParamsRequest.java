/*
 * Builds URLs carrying tracking or login parameters for a listing. The first constructor adds a
 * parameter for each name in trackingParams that it recognises, matching without regard to case
 * and skipping unknown names. Place-based names are skipped when the listing has no place, and
 * actionId when no action is given. The second constructor chooses parameters from the flags of
 * the listing's advertisement.
 */
package de.evtetra.params;

import android.content.Context;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.url.UrlBuilder;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.utils.NetworkUtils;

import java.util.ArrayList;

public class ParamsRequest extends UrlBuilder {

  public ParamsRequest(Context context, String baseUrl, ArrayList<String> trackingParams, Listing listing, Campaign action, String source) {
    super(baseUrl);

    // A null list adds nothing and leaves only the base URL.
    if (trackingParams != null) {
      for (String param : trackingParams) {

        // Each recognised name adds its own fixed spelling, so "LID" in the list still adds lid.
        if (param.equalsIgnoreCase("extLid")) {
          if (listing.getPlace() != null) {
            addParam("extLid", listing.getPlace().getExternalReference());
          }
        } else if (param.equalsIgnoreCase("username")) {
          addParam("username", GettingsApp.getInstance().getInstallId());
        } else if (param.equalsIgnoreCase("lid")) {
          if (listing.getPlace() != null) {
            addParam("lid", listing.getPlace().getId());
          }
        } else if (param.equalsIgnoreCase("sessionId")) {
          addParam("sessionId", GettingsApp.getInstance().getClientKey());
        } else if (param.equalsIgnoreCase("actionId")) {
          if (action != null) {
            addParam("actionId", action.getIndex());

          }
        } else if (param.equalsIgnoreCase("cid")) {
          addParam("cid", listing.getId());
        } else if (param.equalsIgnoreCase("access_token")) {
          addParam("access_token", GettingsApp.getInstance().getAccessToken());
        }  else if (param.equalsIgnoreCase("downlinkMax")) {
          addParam("downlinkMax", NetworkUtils.getDownlinkSpeed(context));
        }  else if (param.equalsIgnoreCase("platform")) {
          addParam("platform", "android");
        }  else if (param.equalsIgnoreCase("source")) {
          addParam("source", source);
        }
      }
    }
  }

  /**
   * Each flag is checked on its own, so one listing can get username, extLid and the login
   * parameters together. When login is required, lid is added only with a place, while
   * access_token and sessionId are always added.
   */
  public ParamsRequest(String baseUrl, Listing listing, String accessToken, String sessionId) {
    super(baseUrl);

    if (listing.getAdvertisement().isPublished()) {
      addParam("username", GettingsApp.getInstance().getInstallId());
    }
    if (listing.getAdvertisement().isApproved()) {
      addParam("extLid", listing.getPlace().getExternalReference());
    }
    if (listing.getAdvertisement().isLoginRequired()) {
      if (listing.getPlace() != null) {
        addParam("lid", listing.getPlace().getId());
      }
      addParam("access_token", accessToken);
      addParam("sessionId", sessionId);
    }
  }
}
