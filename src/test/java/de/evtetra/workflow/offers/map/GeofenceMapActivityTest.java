/*
 * Checks that the debug geofence map draws one marker and one circle for each geofence stored in
 * the database. The test starts the app, waits until the start has stored fences, and opens the
 * map through DebugTesterActivity's button. It then compares each fence with the marker and circle
 * at the same index: position, title, centre, radius and fill colour. This relies on the map
 * adding markers and circles in the order GeofenceDao.getAll returns the fences.
 */
package de.evtetra.workflow.offers.map;

import static org.junit.Assert.assertEquals;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.workflow.options.DebugTesterActivity;

/** The debug map of the geofences that the start stored, opened by the test settings' button. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMapActivityTest {

    @Test
    public void theStoredGeofencesAreShownAsMarkersWithCircles() {
        AppHarness.startApp();
        final GeofenceDao dao = new GeofenceDao(DatabaseHelper.getInstance(GettingsApp.getInstance()), GettingsApp.getInstance());
        // Without this wait the screen could open with no stored fences, and the size checks would
        // pass with zero markers.
        AppHarness.runUntil("the stored geofences", () -> !dao.getAll().isEmpty());
        DebugTesterActivity debug = Robolectric.buildActivity(DebugTesterActivity.class).setup().get();
        debug.findViewById(R.id.geofenceMapBtn).performClick();
        GeofenceMapActivity screen = AppHarness.launch(AppHarness.nextStarted());
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();

        // The fences are read again after the map opened, so the comparison uses the rows the
        // screen drew.
        List<GeofenceData> fences = dao.getAll();
        List<Marker> markers = map.getMarkers();
        List<Circle> circles = map.getCircles();
        assertEquals(fences.size(), markers.size());
        assertEquals(fences.size(), circles.size());
        for (int i = 0; i < fences.size(); i++) {
            GeofenceData fence = fences.get(i);
            LatLng at = new LatLng(fence.getLatitude(), fence.getLongitude());
            assertEquals(at, markers.get(i).getPosition());
            assertEquals("Fence-Id:" + fence.getRequestId() + " Camp-Id: " + fence.getCampaignId(), markers.get(i).getTitle());
            assertEquals(at, circles.get(i).getCenter());
            // A delta of 0.0 demands the exact stored radius.
            assertEquals(fence.getRadius(), circles.get(i).getRadius(), 0.0);
            // the fence of the user's own region ("-1") is blue, the campaigns' fences red
            int colour = screen.getResources().getColor("-1".equals(fence.getRequestId()) ? R.color.blue_c2_transparent : R.color.red_transparent);
            assertEquals(colour, circles.get(i).getFillColor());
        }
    }
}
