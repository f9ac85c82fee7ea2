/*
 * Exercises the app's geofences end to end. It covers the daily refresh that stores fences in the
 * database and registers them, the notification and tracking on entering a fence, and the
 * re-centring of the wide exit fence when the user leaves it. Transitions are fed straight to
 * GeofenceIntentService, registered fences are read back from GeofencingApi, and tracked geofence
 * events are read from StubServer. atNoon changes the JVM's default time zone, so the zone field
 * and restoreZone put it back after each test.
 */
package de.evtetra.base.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import de.evtetra.AppHarness;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.db.InboxDao;
import de.evtetra.stubs.StubServer;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.workflow.campaign.CampaignDetailsStartActivity;

/** The geofences: the refresh on the app's start, and the transitions that Play services reports. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Captured when the test instance is created, before atNoon can change the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startStoresAndRegistersTheFencesAroundTheUserOnceADay() {
        BaseActivity main = (BaseActivity) AppHarness.startApp();
        AppHarness.runUntil("the geofence refresh", () -> prefs().getLastGeofenceFetch() > 0);
        List<String> stored = new ArrayList<>();
        for (GeofenceData fence : new GeofenceDao(DatabaseHelper.getInstance(main), main).getAll()) {
            stored.add(fence.getRequestId());
        }
        // "-1" is the wide exit fence, stored next to the campaign fences 4225 and 4424; the list
        // is the failure message, so a miss shows what was stored.
        assertTrue(stored.toString(), stored.contains("4225") && stored.contains("4424") && stored.contains("-1"));
        // The exit fence must also be centred on the harness position, within 0.001 degrees of
        // latitude.
        AppHarness.runUntil("the fences registered", () -> registered("4225") != null && registered("4424") != null
                && registered("-1") != null && Math.abs(registered("-1").getLatitude() - AppHarness.LATITUDE) < 0.001);
        // Play services geofence radii are in metres, so the exit fence spans 100 km.
        assertEquals(100000, registered("-1").getRadius(), 0);
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, registered("-1").getTransitionTypes());

        long fetched = prefs().getLastGeofenceFetch();
        // Called right after a fetch, so the stored fetch time must stay the same; the one-second
        // wait gives any refresh started here time to write before the check.
        main.refreshGeofencesIfStale();
        long now = System.currentTimeMillis();
        AppHarness.runUntil("a second", () -> System.currentTimeMillis() > now + 1000);
        assertEquals(fetched, prefs().getLastGeofenceFetch());
        // Back-dating the fetch by a full day makes the next call treat the fences as stale.
        prefs().setLastGeofenceFetch(fetched - DateUtils.DAY_IN_MILLIS);
        main.refreshGeofencesIfStale();
        AppHarness.runUntil("the next day's refresh", () -> prefs().getLastGeofenceFetch() > fetched);
    }

    @Test
    public void enteringAFenceNotifiesOnceAndThenOnlyReportsTheLimit() {
        Activity main = AppHarness.startApp();
        AppHarness.runUntil("the geofences", () -> new GeofenceDao(DatabaseHelper.getInstance(main), main)
                .getById("4225") != null);
        // Moves the clock into the fences' active hours whatever the real time is, so the entry
        // below can notify.
        atNoon();
        // Counted after the start's own events, so events(tracked) sees only this test's
        // transitions.
        int tracked = StubServer.trackedEvents().size();

        transition(main, Geofence.GEOFENCE_TRANSITION_ENTER, "4225");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1337);
        assertNotNull(shown);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("Sommerschlussverkauf gleich um die Ecke", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("gettings://campaign/42?source=Geofence", open.getDataString());
        assertEquals(CampaignDetailsStartActivity.class.getName(),
                main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertTrue(new InboxDao(DatabaseHelper.getInstance(main)).exists("42"));
        AppHarness.runUntil("View and trigger", () -> events(tracked).contains("\"name\":\"View\"")
                && events(tracked).contains("\"name\":\"trigger\""));

        // Cleared so that any notification from the second entry would show up as new.
        manager.cancelAll();
        int before = StubServer.trackedEvents().size();
        transition(main, Geofence.GEOFENCE_TRANSITION_ENTER, "4225");
        // The same fence entered again: the trigger is reported with campDayLimit, no notification
        // is posted and no View is tracked.
        AppHarness.runUntil("the trigger with its limit", () -> events(before).contains("campDayLimit"));
        assertNull(shadowOf(manager).getNotification(1337));
        assertFalse(events(before).contains("\"name\":\"View\""));
    }

    @Test
    public void leavingTheWideFenceRefreshesAroundTheLastLocation() {
        Activity main = AppHarness.startApp();
        GeofenceDao store = new GeofenceDao(DatabaseHelper.getInstance(main), main);
        AppHarness.runUntil("the exit fence added", () -> store.getById("-1") != null && store.getById("-1").isAdded());
        // the last fix that the background updates stored, far from the fence
        prefs().saveLastKnownLocation(new GeoLocation(53.551, 9.993, System.currentTimeMillis()));

        transition(main, Geofence.GEOFENCE_TRANSITION_EXIT, "-1");
        // After the exit, the "-1" fence must be registered again, now centred exactly on the
        // saved fix.
        AppHarness.runUntil("the exit fence around the last location",
                () -> registered("-1").getLatitude() == 53.551 && registered("-1").getLongitude() == 9.993);
    }

    /** Play services delivers a transition to the app's geofence service. */
    private static void transition(Context context, int transition, String id) {
        // The filled-in intent targets GeofenceIntentService and carries the transition type and
        // fence id that the service reads.
        Intent event = GeofencingEvent.fillIn(new Intent(context, GeofenceIntentService.class), 0, transition, id);
        // Creates the service and runs its intent handling on the test thread, so the notification
        // and inbox entry already exist when transition returns.
        Robolectric.buildIntentService(GeofenceIntentService.class, event).create().handleIntent();
    }

    /** The device's clock shows noon, inside the fences' active hours. */
    private static void atNoon() {
        long minutes = (System.currentTimeMillis() / 60000) % (24 * 60);
        long offset = 12 * 60 - minutes;
        // Picks the zone whose local time is noon right now, using minutes since midnight UTC. At
        // 09:30 UTC, minutes is 570 and the offset is 150, giving "GMT+02:30". At 15:00 UTC,
        // minutes is 900 and the offset is -180, giving "GMT-03:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static Geofence registered(String id) {
        // Linear scan that returns the first fence with the id, or null when none is registered
        // yet, which the polling callers treat as not done.
        for (Geofence fence : GeofencingApi.getGeofences()) {
            if (fence.getRequestId().equals(id)) {
                return fence;
            }
        }
        return null;
    }

    /** The geofence events that the server received after the first from events. */
    private static String events(int from) {
        List<String> all = StubServer.trackedEvents();
        StringBuilder fenceEvents = new StringBuilder();
        for (String event : all.subList(from, all.size())) {
            // Only events whose itemName is geofence are kept and concatenated, so the contains
            // checks see no events from other parts of the app.
            if (event.contains("\"itemName\":\"geofence\"")) {
                fenceEvents.append(event);
            }
        }
        return fenceEvents.toString();
    }

    private static AppPreferences prefs() {
        return GettingsApp.getInstance().getPreferences();
    }
}
