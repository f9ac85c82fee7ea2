/*
 * Handles the optional update prompt. Positive opens the market page. Negative counts the second
 * progress step, so startup continues to onReady.
 */
package de.evtetra.application;

import android.content.Context;

import de.evtetra.ui.base.DialogCallback;

class OptionalUpdateListener implements DialogCallback {
    final LoginResponseHandler owner;
    private final Context context;

    OptionalUpdateListener(LoginResponseHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onPositive() {
        owner.owner.openMarket(context);
    }

    @Override
    public void onNegative() {
        owner.owner.incrementProgress();
    }
}
