/*
 * Process-wide factory for API tasks and loaders, each built with the same ApiConfig endpoint and
 * the factory's current context. getInstance creates the single instance on the first call. Later
 * calls replace the stored context only when the one passed is an Activity, so the tasks it
 * creates afterwards get the Activity passed most recently.
 */
package de.evtetra.campaign;

import android.app.Activity;
import android.content.Context;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.url.Endpoint;
import de.evtetra.ui.base.HostActivity;

public final class ServiceFactory {

  private Context context;
  private static ServiceFactory instance;
  private Endpoint apiConfig;

  public ServiceFactory(Context context) {
    this.context = context;
    this.apiConfig = new ApiConfig(GettingsApp.getInstance());
  }

  /**
   * Synchronized so that two threads calling at the same moment cannot both see null and build two
   * instances.
   */
  public static synchronized ServiceFactory getInstance(Context context) {
    if (instance == null) {
      instance = new ServiceFactory(context);
    } else if (context instanceof Activity) {
      instance.updateContext(context);
    }

    return instance;
  }

  public void updateContext(Context context) {
    this.context = context;
  }

  public LoginTask newLoginTask() {
    return new LoginTask(apiConfig, context);
  }

  public TokenTask newTokenTask() {
    return new TokenTask(apiConfig, context);
  }

  public TrackRequest newTrackRequest() {
    return new TrackRequest(apiConfig, context);
  }

  /**
   * This form takes the host activity directly instead of the stored context.
   */
  public JsonTrackRequest newJsonTrackRequest(HostActivity hostActivity, boolean showLoading) {
    return new JsonTrackRequest(apiConfig, hostActivity, showLoading);
  }
  public JsonTrackRequest newJsonTrackRequest() {
    return new JsonTrackRequest(apiConfig, context);
  }

  public CampaignLoader newCampaignLoader() {
    return new CampaignLoader(apiConfig, context);
  }

  public CampaignLoader2 newCampaignLoader2() {
    return new CampaignLoader2(apiConfig, context);
  }

  public LocationsLoader newLocationsLoader() {
    return new LocationsLoader(apiConfig, context);
  }

  public ProfileTask newProfileTask() {
    return new ProfileTask(apiConfig, context);
  }

}
