/*
 * Robolectric tests of the offer map. open starts the starter activity with a view=map deep link
 * and builds the MapActivity from the intent it launches. It then takes the GoogleMap from the map
 * fragment, waits for the first load around (0, 0), presses locate and waits until markers, loaded
 * campaigns and the hidden progress bar agree on the expected pin count. The helpers move the
 * camera at its current zoom, find a marker by position within a small tolerance, and turn a
 * started slider intent back into a campaign id through the app's shared list. The tests then pan,
 * zoom, click pins and info windows, pick a city, filter categories or leave the map, and assert
 * on markers, started intents and tracked events.
 */
package de.evtetra.workflow.offers.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.model.Category2;
import de.evtetra.model.Entity;
import de.evtetra.stubs.StubServer;
import de.evtetra.workflow.location.CityAutocompleteActivity;
import de.evtetra.workflow.offers.OfferListActivity;
import de.evtetra.workflow.offers.OfferListStarterActivity;

/**
 * The offer map, opened through the deep link with view=map (which logs in first) and centred by
 * "locate me" on the device's fix.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * The controller is kept so tests can pause and resume the map around the city picker and on
     * leaving.
     */
    private ActivityController<MapActivity> controller;
    private MapActivity map;
    private GoogleMap google;

    /** Opens the map of the channel, presses "locate me" (Berlin) and waits for the pins. */
    private void open(String channel, final int pins) {
        AppHarness.device();
        Robolectric.buildActivity(OfferListStarterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://offers/" + channel + "?view=map"))).setup();
        // The map is built from the intent the starter launched, so it receives the deep link's
        // extras.
        controller = Robolectric.buildActivity(MapActivity.class, AppHarness.nextStarted()).setup();
        map = controller.get();
        google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
        // without a location yet the map first loads around (0, 0)
        AppHarness.runUntil("the first load", () -> GettingsApp.getInstance().getAttribute("preloaded.campaign.map.premium") != null);
        map.findViewById(R.id.btnLocate).performClick();
        // The three conditions must hold together, so the pin count is read only once loading has
        // finished.
        AppHarness.runUntil("the pins", () -> google.getMarkers().size() == pins && map.offerManager.getCampaigns().size() == pins
                && map.findViewById(R.id.mapPb).getVisibility() == View.GONE);
    }

    private void moveTo(double latitude, double longitude) {
        // The zoom is kept, so only the centre moves and the visible region shifts without
        // resizing.
        google.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), google.getCameraPosition().zoom));
    }

    private Marker pinAt(double latitude, double longitude) {
        for (Marker m : google.getMarkers()) {
            // The tolerance is 0.0001 degrees on each axis. For example, a marker at 52.51905,
            // 13.40902 matches pinAt(52.519, 13.409).
            if (Math.abs(m.getPosition().latitude - latitude) < 0.0001 && Math.abs(m.getPosition().longitude - longitude) < 0.0001) {
                return m;
            }
        }
        // The message lists every marker, so a failure shows which pins were there.
        throw new AssertionError("no pin at " + latitude + "," + longitude + " in " + google.getMarkers());
    }

    private static int campaignOf(Intent slider) {
        @SuppressWarnings("unchecked")
        List<Entity> items = (List<Entity>) GettingsApp.getInstance().getAttribute("slider.campaign.list");
        // base_item_pos indexes the list stored under "slider.campaign.list". A missing extra
        // gives -1, and get then throws.
        return items.get(slider.getIntExtra("base_item_pos", -1)).getId();
    }

    @Test
    public void locateMeCentresTheFixAndShowsThePinsOfTheVisibleRegion() {
        open("standard", 2);
        // LatLng equality is exact, so the camera must sit precisely on the fix.
        assertEquals(new LatLng(52.52, 13.405), google.getCameraPosition().target);
        // in Berlin: 42 at location 101 and 43 at 401; none of the pins in other cities
        assertEquals(2, google.getMarkers().size());
        pinAt(52.519, 13.409);
        pinAt(52.521, 13.403);
    }

    @Test
    public void zoomingOutLoadsThePinsOfTheWiderRegion() {
        open("standard", 2);
        // Zooming about the current target widens the visible bounds, which triggers a new load.
        google.moveCamera(CameraUpdateFactory.zoomTo(5));
        // 43 and 42 in Berlin, 45 in Nuremberg and one pin for location 201 in Hamburg (44 and 47)
        AppHarness.runUntil("the pins of Hamburg", () -> google.getMarkers().size() == 4);
        pinAt(53.553, 9.992);
    }

    @Test
    public void aPinsInfoWindowShowsItsHeadlineAndOpensItsOffer() {
        open("standard", 2);
        Marker pin = pinAt(52.519, 13.409);
        // clickMarker shows the info window, and clickInfoWindow starts the offer's slider.
        google.clickMarker(pin);
        assertTrue(pin.isInfoWindowShown());
        assertEquals("Sale bis 50 %", pin.getTitle());
        google.clickInfoWindow(pin);
        assertEquals(42, campaignOf(AppHarness.nextStarted()));
    }

    @Test
    public void aPremiumPinOpensTheOffersAtThatPlaceInTheRightDrawer() {
        open("coupons", 1);
        moveTo(53.5511, 9.9937);
        // in the coupons channel 47 is alone on its pin at location 201 in Hamburg, where 44 runs too
        AppHarness.runUntil("the pins of Hamburg", () -> google.getMarkers().size() == 2);
        google.clickMarker(pinAt(53.553, 9.992));
        final ListView rows = map.moreOfferList;
        AppHarness.runUntil("the offers at that place", () -> {
            map.sliderDrawerLayout.computeScroll(); // the drawer's slide, as drawing would run it
            return map.sliderDrawerLayout.isDrawerOpen(Gravity.RIGHT) && rows.getAdapter() != null;
        });
        // the offers at location 201: 44 and 47
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 is the second row, which the test expects to be offer 47.
        rows.performItemClick(null, 1, 1);
        assertEquals(47, campaignOf(AppHarness.nextStarted()));
    }

    @Test
    public void thePremiumBannerComesIntoViewAndOpensItsCampaign() throws InterruptedException {
        open("standard", 2);
        // Only events tracked after this point are searched later, so earlier ones cannot satisfy
        // the wait.
        final int before = StubServer.trackedEvents().size();
        // the banner changes at most every 10 s (by the wall clock), when pins are loaded again
        Thread.sleep(10000);
        moveTo(52.53, 13.405);
        AppHarness.runUntil("the banner", () -> StubServer.trackedEvents().subList(before, StubServer.trackedEvents().size())
                .toString().contains("Premium-Map"));
        map.findViewById(R.id.bottom_campaign).performClick();
        assertEquals(43, campaignOf(AppHarness.nextStarted()));
    }

    @Test
    public void aCityFromThePickerMovesTheMapThereAndLoadsItsPins() {
        open("standard", 2);
        map.findViewById(R.id.btnLocateSearch).performClick();
        Intent request = AppHarness.nextStarted();
        // The map is paused while the picker is in front.
        controller.pause();
        CityAutocompleteActivity picker = AppHarness.launch(request);
        ListView cities = (ListView) picker.findViewById(R.id.citylist);
        cities.performItemClick(null, 1, 1); // Hamburg, one of the default cities
        assertTrue(picker.isFinishing());
        // The picker's result is handed back through the shadow, and only then is the map resumed.
        shadowOf(map).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // The camera target must equal the coordinates of the picked city exactly.
        assertEquals(new LatLng(53.551085, 9.993682), google.getCameraPosition().target);
        // 42 at location 102; 44 (and 47) at 201
        AppHarness.runUntil("the pins of Hamburg", () -> google.getMarkers().size() == 2);
        pinAt(53.551, 9.999);
        pinAt(53.553, 9.992);
    }

    @Test
    public void theCategoryFilterOfTheDrawerApplies() {
        open("standard", 2);
        map.drawerLayout.openDrawer(Gravity.LEFT);
        ((ViewPager) map.findViewById(R.id.naviDrawerPager)).setCurrentItem(1);
        AppHarness.runUntil("the filter page", () -> {
            map.drawerLayout.computeScroll();
            return map.isDrawerOpen() && map.findViewById(R.id.filterListView) != null;
        });
        ListView filters = (ListView) map.findViewById(R.id.filterListView);
        // There is no break, so every row named "Mode" is clicked.
        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            if ("Mode".equals(((Category2) filters.getAdapter().getItem(i)).getName())) {
                filters.performItemClick(filters.getAdapter().getView(i, null, filters), i, i); // 42's category off
            }
        }
        // The tap closes the drawer, so the wait covers both the slide and the reload with one pin
        // left.
        AppHarness.runUntil("the pins without Mode", () -> {
            map.drawerLayout.computeScroll();
            return !map.isDrawerOpen() && google.getMarkers().size() == 1;
        });
        pinAt(52.521, 13.403); // 43, Lebensmittel
    }

    @Test
    public void aPinPageAskedForUnderTheCategoryBeforeIsNotShown() {
        open("standard", 2);
        map.onFilterChanged("3,7"); // its pin page, with 42 in Mode, is still on its way ...
        map.onFilterChanged("7"); // ... when only Lebensmittel is left
        AppHarness.runUntil("the pins of Lebensmittel", () -> map.findViewById(R.id.mapPb).getVisibility() == View.GONE
                && !google.getMarkers().isEmpty());
        // Exactly one pin shows that the pin page of the first filter, with 42 in it, was dropped.
        assertEquals(1, google.getMarkers().size());
        pinAt(52.521, 13.403); // 43
    }

    @Test
    public void backToListOpensTheListAndLeavesTheMapsPlaceNamed() {
        open("standard", 2);
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(map).clickMenuItem(R.id.action_back_to_list));
        assertEquals(OfferListActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertTrue(map.isFinishing());
        // leaving stores the camera's place; without a geocoder on the device the server names it
        controller.pause();
        // The test polls the stored last location until it holds the name "Berlin".
        AppHarness.runUntil("the name of the place", () -> "Berlin".equals(GettingsApp.getInstance().getPreferences().getLastLocation()));
    }
}
