/*
 * Finishes the splash screen when the fallback startup error alert is acknowledged.
 */
package de.evtetra;

import de.evtetra.ui.base.ActionCallback;

class ExitCallback implements ActionCallback {
    final SplashActivity activity;
    ExitCallback(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
