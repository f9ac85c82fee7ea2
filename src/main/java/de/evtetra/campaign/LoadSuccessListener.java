/*
 * Turns a successful JSON reply into a CampaignResult for the loader's callback. Loading is hidden
 * first. The search response parsed by CampaignParser goes to onSuccess, and a StatusException
 * thrown while parsing goes to onFailure instead.
 */
package de.evtetra.campaign;

import com.android.volley.Response;

import de.evtetra.base.result.StatusException;
import de.evtetra.model.CampaignParser;

import org.json.JSONObject;

class LoadSuccessListener implements Response.Listener {

  final CampaignLoader task;

  LoadSuccessListener(CampaignLoader task) {
    this.task = task;
  }

  @Override
  public void onResponse(Object response) {
    // The cast holds because the listener is attached to a JsonObjectRequest.
    handleResponse((JSONObject) response);
  }

  public void handleResponse(JSONObject response) {
    task.hideLoading();

    try {
      CampaignResult result = new CampaignResult(task, new CampaignParser().parseSearchResponse(response, true));
      task.callback.onSuccess(result);
    } catch (StatusException e) {
      task.callback.onFailure(new CampaignResult(task, e));
    }

  }

}
