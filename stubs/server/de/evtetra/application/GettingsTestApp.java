/*
 * Stands in, in the tests and the start command, for the new process that a device gives the app
 * at each start (robolectric.properties names this Application).
 */
package de.evtetra.application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

import de.evtetra.campaign.RequestManager;

/**
 * The app's Application under Robolectric. Robolectric builds a new Application for each test but
 * keeps static fields, so this one first clears the app's singletons as a new process finds them,
 * cancelling and stopping the old request queue (its answers would reach the next test, and its
 * unanswered requests would hold back later ones with the same URL), then starts the app as
 * GettingsApp does.
 */
public class GettingsTestApp extends GettingsApp {

    private static final String[] SINGLETONS = {
            "de.evtetra.campaign.RequestManager", "de.evtetra.campaign.ServiceFactory",
            "de.evtetra.ui.base.DialogManager", "de.evtetra.ui.base.GWaitDialog",
            "de.evtetra.ui.base.ThemeManager", "de.evtetra.base.location.FusedLocationManager",
            "de.evtetra.base.location.GeofenceManager", "de.evtetra.db.DatabaseHelper",
            "de.evtetra.application.CategoryManagerImpl"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                Object old = field.get(null);
                if (old instanceof RequestManager) {
                    // answers still on their way would reach this test's main looper
                    ((RequestManager) old).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                        @Override
                        public boolean apply(Request<?> request) {
                            return true;
                        }
                    });
                    ((RequestManager) old).getRequestQueue().stop();
                }
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppPreferences.verbose = false;
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        super.onCreate();
    }
}
