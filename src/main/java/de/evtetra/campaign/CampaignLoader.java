/*
 * Runs one campaign GET through the shared Volley queue and reports through a
 * CampaignLoadCallback. load stores the parameters and callback, then onStart checks connectivity.
 * With no network it shows the no-internet dialog, but only when the context is an Activity that
 * is not finishing, and sends nothing, so the callback is not called. Otherwise sendRequest builds
 * the URL and headers, shows the loading state and queues a HeaderJsonRequest whose listeners read
 * the callback back from this loader.
 */
package de.evtetra.campaign;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import de.evtetra.base.url.Endpoint;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class CampaignLoader extends ApiTask<CampaignRequest, CampaignResult> {

  private static final String TAG = CampaignLoader.class.getSimpleName();

  /**
   * The success and error listeners read this when the reply arrives, so load sets it before
   * onStart queues the request.
   */
  CampaignLoadCallback callback;

  public CampaignLoader(Endpoint endpoint, Context context) {
    super(endpoint, context);
  }

  @Override
  public void onStart() {
    if (!NetworkUtils.isNetworkAvailable()) {
      if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
        DialogManager.getInstance(getContext()).showNoInternet(getContext());
      }
      return;
    }

    sendRequest();
  }

  private void sendRequest() {
    RequestQueue queue = RequestManager.requireInstance().getRequestQueue();

    String url = params.buildUrl(getEndpoint());

    Map<String, String> headers = buildHeaders();
    JsonObjectRequest request = new HeaderJsonRequest(this, Request.Method.GET, url, new LoadSuccessListener(this), new LoadErrorListener(this), headers);

    // Zero retries, so a timeout reaches the error listener at once instead of being repeated by
    // Volley.
    request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    showLoading();

    queue.add(request);
  }

  /**
   * Sent with every request: JSON accept, a bearer token from the endpoint, and userAgent as
   * User-agent.
   */
  protected Map<String, String> buildHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept", "application/json");
    headers.put("Authorization", "Bearer " + getEndpoint().getAccessToken());
    headers.put("User-agent", userAgent);
    return headers;
  }

  public void load(CampaignRequest params, CampaignLoadCallback callback) {
    setParams(params);

    this.callback = callback;
    onStart();
  }
}
