/*
 * Looks up the advertising ID through Google Play services and saves it in the app preferences.
 * Any failure is only logged. getAdvertisingIdInfo blocks, so this runs off the main thread.
 */
package de.evtetra.application;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdFetcher implements Runnable {
    final GettingsApp app;

    AdvertisingIdFetcher(GettingsApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        try {
            app.preferences.setAdvertiserId(AdvertisingIdClient.getAdvertisingIdInfo(app.getBaseContext()).getId());
        } catch (Exception e) {
            Log.e(GettingsApp.TAG, e.getMessage(), e);
        }
    }
}
