/*
 * Finishes the splash screen when the user acts on the startup error dialog.
 */
package de.evtetra;

import de.evtetra.ui.base.ActionCallback;

class DismissCallback implements ActionCallback {
    final SplashActivity activity;
    DismissCallback(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
