/*
 * Stands in, in the tests and the start command, for the new process that a device gives the app
 * at each start (robolectric.properties names this Application).
 */
package de.evtetra.application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import de.evtetra.campaign.RequestManager;

/**
 * The app's Application under Robolectric. Robolectric builds a new Application for each test but
 * keeps static fields, so this one first clears the app's singletons as a new process finds them,
 * cancelling and stopping the old request queue (its answers would reach the next test, and its
 * unanswered requests would hold back later ones with the same URL), then starts the app as
 * GettingsApp does.
 */
public class GettingsTestApp extends GettingsApp {

    /**
     * Only these classes' instance fields and the two statics set below are reset; any other
     * static field of the app carries over from the previous test, which a new process would not.
     */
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
            // no activity of the new process has started yet (its first one starts the session),
            // and no city has been suggested
            setStatic("de.evtetra.ui.base.BaseActivity", "startedActivities", 0);
            setStatic("de.evtetra.workflow.location.LocationAutocompleteAdapter", "cachedLocations", new ArrayList<>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the sign-in stand-in's session, like the singletons, belongs to the old process
        Session.setActiveSession(null);
        AppPreferences.verbose = false;
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        super.onCreate();
    }

    private static void setStatic(String className, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
