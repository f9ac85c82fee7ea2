/*
 * Test helpers for Robolectric runs that drive the whole app. device prepares the environment;
 * launcher, openChannel and startApp start screens; and nextStarted, awaitDialog and tapRowOf wait
 * on the app. All waiting goes through runUntil, the one loop that advances the paused main looper
 * together with real time, because the server answers on background threads; each wait fails the
 * test after its timeout. The other helpers assume that device has already set up the stub server,
 * the permissions and the location.
 */
package de.evtetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.solidmedia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.evtetra.model.Entity;
import de.evtetra.stubs.StubServer;
import de.evtetra.workflow.offers.OfferListStarterActivity;

/**
 * Runs the app as a device would under Robolectric: the replacement server up, the permissions
 * granted, a location on the device, and the main looper turned while Volley's threads answer.
 */
public final class AppHarness {

    /** Berlin, Alexanderplatz. */
    public static final double LATITUDE = 52.52, LONGITUDE = 13.405;

    /** One frame: the step by which runUntil moves the clock while real time passes. */
    private static final Duration FRAME = Duration.ofMillis(16);

    private AppHarness() {
    }

    /**
     * Server up, permissions granted, location on the device, city names from the server; call
     * first in each test.
     */
    public static Application device() {
        try {
            // An IOException from StubServer.start fails the test at once as an AssertionError, so
            // the tests need not declare a checked exception.
            StubServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Frames run only when the clock moves, so the splash's endless pulse can't spin idle().
        ShadowChoreographer.setPaused(true);
        // The application Robolectric built for this test; the permissions are granted on it, so
        // the app's permission checks find them.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setLocation(LATITUDE, LONGITUDE);
        // no platform geocoder: city names come from the replacement server's geocoding
        ShadowGeocoder.setIsPresent(false);
        return app;
    }

    /** Turns on both providers and sets their location. */
    public static void setLocation(double latitude, double longitude) {
        // Both providers get the same fix, so code that asks either one sees this place.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            // The provider is switched on before its fix is simulated, as on a real device.
            shadowOf(locationManager()).setProviderEnabled(provider, true);
            shadowOf(locationManager()).simulateLocation(location);
        }
    }

    /** Turns off both providers, as the switch in the system settings does. */
    public static void setLocationOff() {
        // Only the providers are switched off; this method does not clear the locations simulated
        // before.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Turns the main looper frame by frame, the clock moving with real time, while Volley's
     * threads answer, until the condition holds. A frame's traversal lifts the sync barrier that a
     * layout request leaves in the queue, which would otherwise hold back Volley's answers.
     */
    public static void runUntil(String what, Callable<Boolean> condition) {
        // Twenty seconds of real time per wait, counted from the call; each pass of the loop costs
        // at least one frame of sleep.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                // Checked only after the condition was false, so a condition that is true on entry
                // never fails; the message names what was awaited.
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                // Advances the paused looper's clock by one frame and runs what fell due,
                // including frame callbacks, since device paused the choreographer.
                shadowOf(Looper.getMainLooper()).idleFor(FRAME);
                // Sleeping in real time gives the background threads time to answer and post back
                // to the main looper.
                Thread.sleep(FRAME.toMillis());
            }
        } catch (Exception e) {
            // The timeout's AssertionError is an Error, not an Exception, so it passes through
            // unchanged; exceptions from the condition and an interrupted sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    public static Intent nextStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous Callable hand its result out, since captured
        // locals must be effectively final.
        final Intent[] next = new Intent[1];
        runUntil("the next activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each nextStarted call
                // takes one started activity, in the order they were started.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits for the alert dialog whose title or message holds the text, and returns it. */
    public static AlertDialog awaitDialog(final String text) {
        final AlertDialog[] shown = new AlertDialog[1];
        runUntil("a dialog with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog is checked, so a dialog shown after the wanted one keeps
                // this wait from seeing it.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                shown[0] = dialog;
                // String.valueOf turns a missing title or message into the text "null" instead of
                // throwing.
                return dialog != null && dialog.isShowing()
                        && (String.valueOf(shadowOf(dialog).getTitle()).contains(text)
                        || String.valueOf(shadowOf(dialog).getMessage()).contains(text));
            }
        });
        return shown[0];
    }

    /** Creates, starts and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; an
            // implicit intent has no component and throws here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create, resume and visible, so the activity returned
            // is resumed.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the manifest's launcher activity (the splash), as a tap on the app icon does. */
    public static <T extends Activity> T launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry for this package.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Follows the app's channel link gettings://offers/{link} to the screen that it opens. */
    public static <T extends Activity> T openChannel(String link) {
        // The starter is only set up and then dropped; the activity it starts is taken with
        // nextStarted and launched.
        Robolectric.buildActivity(OfferListStarterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://offers/" + link))).setup();
        return launch(nextStarted());
    }

    /** Taps the row of the campaign in an offer list once its rows are there; returns the row. */
    public static int tapRowOf(Activity list, int campaign) {
        final ListView rows = (ListView) list.findViewById(R.id.list);
        // Waits for more than three rows, so a list with three or fewer never passes and the wait
        // times out.
        runUntil("rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
        int row = 0;
        while (!(rows.getAdapter().getItem(row) instanceof Entity) || ((Entity) rows.getAdapter().getItem(row)).getId() != campaign) row++;
        // No view is passed; the list's item click listener gets the row as its position and 0 as
        // its id.
        rows.performItemClick(null, row, 0);
        return row;
    }

    /** Starts the launcher activity and follows the app to its first main screen. */
    public static Activity startApp() {
        // device comes first, then the splash; the first activity the splash starts is launched
        // and returned.
        device();
        launcher();
        return launch(nextStarted());
    }
}
