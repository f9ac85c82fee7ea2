/*
 * After its delay, shows the stored location label via a LocationLabelRunnable on the UI thread,
 * then clears all pending work on the handler that scheduled it.
 */
package de.evtetra.workflow.offers;

import android.os.Handler;

class LocationFallbackRunnable implements Runnable {


    LocationFallbackRunnable(OfferLocationActivity activity, Handler h) {
        this.activity = activity;
        this.handler = h;
    }

    final OfferLocationActivity activity;

    private final Handler handler;

    public void run() {

        activity.runOnUiThread( new LocationLabelRunnable(this) );
        handler.removeCallbacksAndMessages(null);
    }
}
