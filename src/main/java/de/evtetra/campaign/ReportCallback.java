/*
 * Token callback for an ApiTask. A success stores the returned access token and its expiry in the
 * app data and then calls the task's onFinished. A failure only logs the status and leaves the
 * task unfinished.
 */
package de.evtetra.campaign;

import android.util.Log;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.LoginResponse;

class ReportCallback implements TokenCallback {

    final ApiTask owner;

    ReportCallback(ApiTask owner) {
        this.owner = owner;
    }

    // The tasks hand data to onSuccess and errors to onFailure.
    @Override
    public void onSuccess(TokenResult outcome) {
        handleSuccess(outcome);
    }

    @Override
    public void onFailure(TokenResult outcome) {
        handleError(outcome);
    }

    public void handleSuccess(TokenResult result) {
        LoginResponse response = result.getValue();
        GettingsApp.getInstance().getAppData().setAccessToken(response.getAccessToken());
        GettingsApp.getInstance().getAppData().setExpiresIn(response.getExpiresIn());

        // Called after both values are stored, so work started by onFinished can use the new
        // token.
        owner.onFinished();
    }

    public void handleError(TokenResult outcome) {
        Log.e(ApiTask.LOG_TAG, outcome.getStatus().toString());
    }
}
