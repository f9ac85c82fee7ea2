/*
 * A Volley JSON request that returns the header map passed in, as CampaignLoader builds it, in
 * place of Volley's default empty headers; it also keeps the loader that created it.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

class HeaderJsonRequest extends JsonObjectRequest {

  final CampaignLoader task;

  private final Map headers;

  HeaderJsonRequest(CampaignLoader task, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map headers) {
    super(method, url, listener, errorListener);
    this.task = task;
    this.headers = headers;
  }

  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }
}
