package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.evtetra.ui.base.DialogManager;

class LoadErrorListener implements Response.ErrorListener {

  final CampaignLoader task;

  LoadErrorListener(CampaignLoader task) {
    this.task = task;
  }

  /**
   * Without a network response, such as a timeout or no connection, an error result goes to the
   * callback. 401 triggers a retry and 503 shows the maintenance dialog. Any other status sends
   * an error result to the callback.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    if (error == null || error.networkResponse == null) {
      task.hideLoading();
      task.callback.onFailure(new CampaignResult(task, error));
    } else if (error.networkResponse.statusCode == 401) {
      task.retryAfterUnauthorized();
    } else if (error.networkResponse.statusCode == 503) {
      DialogManager.getInstance(task.getContext()).showMaintenance(task.getContext());
    } else {
      task.hideLoading();
      task.callback.onFailure(new CampaignResult(task, error));
    }
  }
}
