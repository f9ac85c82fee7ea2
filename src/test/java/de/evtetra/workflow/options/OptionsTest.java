/*
 * Tests the option screens reached from the main screen's drawer: Facebook login and logout on the
 * profile, the location and push opt-outs with the notification capping slider, the debug screen's
 * backend switch, and the static web pages. fromDrawer finds a drawer row by its NavItem id,
 * clicks it and builds the activity that the click started, so each test works on a fully set-up
 * screen. prefs, text and drawerRow read local state. server fetches a backend path over HTTP with
 * the app's current bearer token, to see what the app has posted. The tests that sign in clear the
 * active Facebook session first, so a session left from an earlier test cannot skip the login.
 */
package de.evtetra.workflow.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.location.GeofencingApi;
import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import de.evtetra.AppHarness;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.backend.BackendEnvironment;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.ui.navi.drawer.NavItem;
import de.evtetra.workflow.offers.map.GeofenceMapActivity;

/** The option screens, each opened from the drawer of the first main screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void facebookLoginLinksTheProfileAndLogoutStartsAFreshUser() throws Exception {
        Session.setActiveSession(null);
        UserProfileActivity profile = (UserProfileActivity) fromDrawer(AppHarness.startApp(), 40).get();
        int profileId = facebookLogin(profile);
        assertEquals("Alex Sample", text(profile, R.id.fbUserProfileNameTV));
        assertEquals("Alex Sample", drawerRow(profile, 0).getTitle());
        // The backend profile now carries the Facebook id, so the login was linked on the server
        // and not just stored locally.
        assertTrue(server("profile/" + profileId).contains("\"facebookId\":\"100000573829164\""));

        // The user name and token are kept, so the wait below can tell when logout has logged in a
        // different user.
        final String user = prefs().getUsername();
        final String token = GettingsApp.getInstance().getAccessToken();
        // The opt-out is set before logout, so the later false shows that the fresh user starts
        // with default options.
        prefs().setPushOptOut(true);
        profile.findViewById(R.id.authButton).performClick();
        AppHarness.runUntil("the login as a new user", () -> !user.equals(prefs().getUsername())
                && !token.equals(GettingsApp.getInstance().getAccessToken()));
        // The new user has no Facebook id, so the link did not carry over.
        assertNull(prefs().getUserData().getFacebookId());
        assertEquals("", text(profile, R.id.fbUserProfileNameTV));
        // The first drawer row turns from the user's name into the profile_logout string.
        assertEquals(profile.getString(R.string.profile_logout), drawerRow(profile, 0).getTitle());
        assertFalse(prefs().isPushOptOut());
    }

    @Test
    public void optOutsAreStoredAndPostedWhenLeavingTheScreensAfterASignIn() throws Exception {
        Session.setActiveSession(null);
        Activity main = AppHarness.startApp();
        ActivityController<?> signIn = fromDrawer(main, 40);
        int profileId = facebookLogin((UserProfileActivity) signIn.get());
        // leaving the profile screen stores the profile that it shows
        signIn.pause().stop().destroy();
        // The wait for fence "-1" to be added means the geofence opt-out below has a registered
        // fence to remove.
        AppHarness.runUntil("the geofences added", () -> new GeofenceDao(DatabaseHelper.getInstance(main), main)
                .getById("-1") != null && new GeofenceDao(DatabaseHelper.getInstance(main), main).getById("-1").isAdded());
        ActivityController<?> controller = fromDrawer(main, 32);
        LocationAwarenessOptOutActivity screen = (LocationAwarenessOptOutActivity) controller.get();

        screen.findViewById(R.id.geofenceOptInSwitch).performClick();
        screen.findViewById(R.id.pushOptInSwitch).performClick();
        SeekBar slider = (SeekBar) screen.findViewById(R.id.notificationCappingTimeSB);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        // Start, change and stop are called in drag order, because the value may be applied only
        // when tracking stops.
        drag.onStartTrackingTouch(slider);
        // Progress 6 is expected to store 120 minutes, which the label shows as two hours.
        drag.onProgressChanged(slider, 6, true);
        drag.onStopTrackingTouch(slider);
        assertTrue(prefs().isGeofenceOptOut());
        assertTrue(prefs().isPushOptOut());
        assertEquals(120, prefs().getUserNotificationCappingTime());
        assertEquals("2 Stunden", text(screen, R.id.notificationCappingTimeTV));
        // Opting out of geofences removes the registered ones.
        AppHarness.runUntil("the geofences removed", () -> GeofencingApi.getGeofences().isEmpty());

        // Pausing the opt-out screen is what posts the opt-ins; the wait then polls the profile
        // until both flags read false.
        controller.pause();
        AppHarness.runUntil("the opt-ins on the server", () -> server("profile/" + profileId)
                .contains("\"gpsEnabled\":false") && server("profile/" + profileId).contains("\"pushEnabled\":false"));

        // signing out on a profile screen opened again: only this screen hears of it
        UserProfileActivity again = (UserProfileActivity) fromDrawer(main, 40).get();
        final String user = prefs().getUsername();
        again.findViewById(R.id.authButton).performClick();
        AppHarness.runUntil("the login as a new user", () -> !user.equals(prefs().getUsername()));
        assertEquals("", text(again, R.id.fbUserProfileNameTV));
    }

    @Test
    public void debugScreenSwitchesTheBackendEnvironment() {
        // The debuggable flag is set before the app starts, so the start already sees a debuggable
        // app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity main = AppHarness.startApp();
        AppHarness.runUntil("the city of the start", () -> "Berlin".equals(prefs().getLastLocation()));
        DebugTesterActivity debug = (DebugTesterActivity) fromDrawer(main, 46).get();
        assertEquals(GettingsApp.getInstance().getInstallId(), text(debug, R.id.usernameTV));
        assertEquals("LATITUDE: " + AppHarness.LATITUDE, text(debug, R.id.reqLocationLATTV));
        assertEquals("CITY: Berlin", text(debug, R.id.reqLocationCityTV));

        debug.findViewById(R.id.testAPIRB).performClick();
        // Switching to the test API restarts the app at the splash screen.
        assertEquals("de.evtetra.SplashActivity", AppHarness.nextStarted().getComponent().getClassName());
        assertEquals("http://test.api.service.example/selfbooking/api/v3",
                GettingsApp.getInstance().backendSettings.getApiUrl());
        debug = (DebugTesterActivity) fromDrawer(main, 46).get();
        debug.findViewById(R.id.useSSLCB).performClick();
        // This takes the restart intent off the queue, so the next nextStarted call returns the
        // geofence map intent.
        AppHarness.nextStarted();
        assertEquals(BackendEnvironment.Test2014BackendV3_SSL, GettingsApp.getInstance().backendSettings.getEnvironment());

        debug.findViewById(R.id.showIDsCB).performClick();
        assertTrue(prefs().isDebugShowIds());
        debug.findViewById(R.id.geofenceMapBtn).performClick();
        assertEquals(GeofenceMapActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void staticPagesShowTheirContent() throws Exception {
        Activity main = AppHarness.startApp();
        assertPage(fromDrawer(main, 35).get(), "file:///android_asset/Impressum.html");
        assertPage(fromDrawer(main, 33).get(), "file:///android_asset/agb.html");
        ActivityController<?> like = fromDrawer(main, 42);
        // The like page loads a remote URL, so only its URL is checked and no asset is opened.
        assertPage(like.get(), "https://www.facebook.com/exampleapp");
        like.pause().stop().destroy();
        Activity privacy = fromDrawer(main, 34).get();
        assertPage(privacy, "file:///android_asset/datenschutz.html");

        privacy.findViewById(R.id.showOpenSourceLicensesTV).performClick();
        ListView licences = (ListView) AppHarness.launch(AppHarness.nextStarted()).findViewById(R.id.licenseList);
        // The license list is expected to hold ten entries, and the first one contains the Apache
        // License text.
        assertEquals(10, licences.getAdapter().getCount());
        TextView text = (TextView) licences.getAdapter().getView(0, null, licences).findViewById(R.id.libLicenseTV);
        assertTrue(text.getText().toString(), text.getText().toString().contains("Apache License"));
    }

    private static void assertPage(Activity page, String url) throws Exception {
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        if (url.startsWith("file:///android_asset/")) {
            // Opening the asset proves that the file exists, because open throws if it does not;
            // the stream is closed at once since only its existence matters.
            page.getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
    }

    /** Logs in through the Facebook stand-in on the profile screen; returns the linked backend profile id. */
    private static int facebookLogin(UserProfileActivity profile) {
        profile.findViewById(R.id.authButton).performClick();
        // All three must hold: a stored user with a backend id, and the name already shown on the
        // screen.
        AppHarness.runUntil("the backend profile", () -> prefs().getUserData() != null
                && prefs().getUserData().getId() > 0 && "Alex Sample".equals(text(profile, R.id.fbUserProfileNameTV)));
        return prefs().getUserData().getId();
    }

    /** Clicks the drawer row with this id and builds the screen that it starts. */
    private static ActivityController<?> fromDrawer(Activity activity, int id) {
        AppHarness.runUntil("the drawer", () -> activity.findViewById(R.id.navigationListView) != null);
        ListView list = (ListView) activity.findViewById(R.id.navigationListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NavItem item = (NavItem) list.getAdapter().getItem(i);
            // Rows of type 0 are skipped even when their id matches.
            if (item.getId() == id && item.getType() != 0) {
                list.performItemClick(null, i, i);
                Intent next = AppHarness.nextStarted();
                try {
                    // The started class is resolved by name and built with setup, which takes it
                    // through create, start and resume.
                    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // No matching row is a test failure, not a silent null.
        throw new AssertionError("no drawer row " + id);
    }

    private static NavItem drawerRow(Activity activity, int position) {
        return (NavItem) ((ListView) activity.findViewById(R.id.navigationListView)).getAdapter().getItem(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AppPreferences prefs() {
        return GettingsApp.getInstance().getPreferences();
    }

    /** What the replacement server holds at this API path, asked with the app's token. */
    private static String server(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.service.example/selfbooking/api/v3/" + path)
                .openConnection();
        http.setRequestProperty("Authorization", "Bearer " + GettingsApp.getInstance().getAccessToken());
        // The "\A" delimiter makes the whole body a single token; an empty body gives an empty
        // string.
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }
}
