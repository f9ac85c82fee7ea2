package de.evtetra.campaign;

import android.util.Log;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.result.Outcome;
import de.evtetra.model.LoginResponse;

class ReportCallback implements TokenCallback {

    final ApiTask owner;

    ReportCallback(ApiTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Outcome outcome) {
        // The outcome is cast to TokenResult; any other Outcome type throws ClassCastException.
        handleSuccess((TokenResult) outcome);
    }

    @Override
    public void onFailure(Outcome outcome) {
        handleError((TokenResult) outcome);
    }

    public void handleSuccess(TokenResult result) {
        LoginResponse response = result.getResponse();
        // Token and expiry are stored before onFinished so the owner sees the new token.
        GettingsApp.getInstance().getAppData().setAccessToken(response.getAccessToken());
        GettingsApp.getInstance().getAppData().setExpiresIn(response.getExpiresIn());

        owner.onFinished();
    }

    /**
     * Failures are only logged; the owner is not notified.
     */
    public void handleError(TokenResult outcome) {
        Log.e(ApiTask.LOG_TAG, outcome.getError().toString());
    }
}
