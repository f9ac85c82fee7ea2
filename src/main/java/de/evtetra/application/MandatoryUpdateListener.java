/*
 * Handles the mandatory update prompt. Positive opens the app's market page through
 * LoginProgressTracker. Negative finishes the host activity, and since no second progress step is
 * counted on this path, startup never reaches onReady.
 */
package de.evtetra.application;

import android.content.Context;

import de.evtetra.ui.base.DialogCallback;

class MandatoryUpdateListener implements DialogCallback {
    final LoginResponseHandler owner;
    private final Context context;

    MandatoryUpdateListener(LoginResponseHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onPositive() {
        owner.owner.openMarket(context);
    }

    @Override
    public void onNegative() {
        owner.owner.activity.finish();
    }
}
