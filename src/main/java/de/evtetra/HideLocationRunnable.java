package de.evtetra;

import android.view.View;

/**
 * Hides the location progress views after the timeout; both views are set before it runs.
 */
class HideLocationRunnable implements Runnable {
    final SplashActivity activity;
    HideLocationRunnable(SplashActivity a){
        activity = a;
    }
    @Override
    public void run() {
        activity.hideLocationHandler.removeCallbacksAndMessages(null);
        activity.locationProgress.setVisibility(View.GONE);
        activity.locationText.setVisibility(View.GONE);
    }
}
