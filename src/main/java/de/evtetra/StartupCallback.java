/*
 * Forwards the outcome of LoginProgressTracker's startup tasks to the splash screen: ready goes on
 * to location and ads, failure shows an error.
 */
package de.evtetra;

import de.evtetra.application.ProgressListener;

class StartupCallback implements ProgressListener {
    final SplashActivity activity;
    StartupCallback(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onReady() {
        activity.onStartupReady();
    }

    @Override
    public void onFailed() {
        activity.onStartupError();
    }
}
