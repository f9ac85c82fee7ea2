/*
 * Tests the location bar under the local channel's offer list: naming the city of the current
 * location, picking a typed city, and widening the radius with the slider. openAtBerlin brings
 * every test to a located list at Berlin. city and ids read the shown city and the offers' ids,
 * and slideToTheEnd drags the slider to its maximum with synthetic touches. Loading runs
 * asynchronously, so every check waits through AppHarness.runUntil, mostly on the list's loading
 * flag.
 */
package de.evtetra.workflow.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.PlaceRecord;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.LocationSearchDao;
import de.evtetra.model.Entity;

/**
 * The location bar under the offer list of the "local" channel (which has the distance slider),
 * opened through the app's deep link; the device is at Berlin.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBarTest {

    private static OfferListActivity openAtBerlin() {
        AppHarness.device();
        final OfferListActivity list = AppHarness.openChannel("local");
        // the page without a location first, then the fix (a reload while a page loads keeps both)
        AppHarness.runUntil("the first page", () -> !list.loading);
        // The button takes the device's location; only then does the list reload for Berlin.
        list.findViewById(R.id.get_current_location_btn).performClick();
        // Waiting on the city, the count and the loading flag together avoids reading the list
        // between the reload's start and its end.
        AppHarness.runUntil("the offers at Berlin", () -> city(list).equals("BERLIN")
                && list.countSearchableOffers() > 0 && !list.loading);
        return list;
    }

    private static String city(OfferListActivity list) {
        return ((TextView) list.findViewById(R.id.txtLocation)).getText().toString();
    }

    /**
     * Collects the offers' ids in list order, so containsAll checks membership whatever the sort.
     */
    private static List<Integer> ids(OfferListActivity list) {
        List<Integer> ids = new ArrayList<>();
        for (Entity e : list.getOffers()) {
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void currentLocationNamesTheCityAndShowsTheOffersNearby() {
        OfferListActivity list = openAtBerlin();
        // within the 20 km of the slider's default: 42 and 46 have a place in Berlin
        assertTrue(ids(list).containsAll(java.util.Arrays.asList(42, 46)));
        assertEquals(2, list.countSearchableOffers());
        // The label shows the city in capitals, while the preference keeps "Berlin".
        assertEquals("Berlin", GettingsApp.getInstance().getPreferences().getLastLocation());
    }

    @Test
    public void aPickedCitySuggestionReloadsTheOffersWithItsListingAdAndIsRemembered() throws Exception {
        final OfferListActivity list = openAtBerlin();
        list.findViewById(R.id.btn_search_location).performClick();
        final AutoCompleteTextView field = (AutoCompleteTextView) list.findViewById(R.id.cityAutoComplete);
        field.requestFocus();
        field.setText("Hamb");
        // Suggestions arrive asynchronously; waiting until the first one starts with "Hamburg"
        // avoids tapping a suggestion left from an earlier text.
        AppHarness.runUntil("the suggestions", () -> field.getAdapter().getCount() > 0
                && field.getAdapter().getItem(0).toString().startsWith("Hamburg"));
        // the drop-down as it opens for the focused field of a focused window; a tap on its first row
        field.showDropDown();
        Field popupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popupField.setAccessible(true);
        final ListPopupWindow popup = (ListPopupWindow) popupField.get(field);
        // The rows must be laid out first, since performItemClick returns false when no row can be
        // clicked.
        AppHarness.runUntil("the drop-down rows", () -> popup.getListView().getChildCount() > 0);
        assertTrue(popup.performItemClick(0));
        AppHarness.runUntil("the offers at Hamburg", () -> city(list).equals("HAMBURG")
                && list.countSearchableOffers() == 3 && !list.loading);
        assertTrue(ids(list).containsAll(java.util.Arrays.asList(42, 44, 47)));
        // The picked city is saved first among the recent locations.
        ArrayList<PlaceRecord> recent = new LocationSearchDao(DatabaseHelper.getInstance(list)).getRecentLocations();
        assertEquals("Hamburg", recent.get(0).getName());

        // within 500 km also 46 at Berlin: four offers, and after two of them the listing ad near
        // Hamburg, 44's, which shows the place's address in its font colour
        AppHarness.runUntil("Hamburg's listing ad", () -> {
            // The preloaded listing ads sit in the app attribute "preloaded.campaign.listad"; a
            // list holding only 44 shows that the Hamburg ads have been loaded.
            List<?> ads = (List<?>) GettingsApp.getInstance().getAttribute("preloaded.campaign.listad");
            return ads != null && ads.size() == 1 && ((Entity) ads.get(0)).getId() == 44;
        });
        slideToTheEnd(list);
        AppHarness.runUntil("the wider offers", () -> list.countSearchableOffers() == 4 && !list.loading);
        // The ad follows two offers, so it sits at the header count plus 2; with one header that
        // is position 3.
        int position = list.listView.getHeaderViewsCount() + 2;
        list.listView.setSelection(position);
        // Once the selection is first visible and laid out, child 0 of the list is the ad's row.
        AppHarness.runUntil("the listing ad's row", () -> list.listView.getFirstVisiblePosition() == position
                && !list.listView.isLayoutRequested());
        assertEquals(44, ((Entity) list.listView.getItemAtPosition(position)).getId());
        TextView place = (TextView) list.listView.getChildAt(0).findViewById(R.id.firstLocationTV);
        assertEquals(Color.parseColor("#1A5E9A"), place.getCurrentTextColor());
    }

    /** Drags the distance slider from its start to its end. */
    private static void slideToTheEnd(OfferListActivity list) {
        // Presses at x = 1, moves to width - 1 and releases there, all at half the height and 50
        // ms apart, so the touch stays inside the slider and ends at its far edge.
        SeekBar slider = (SeekBar) list.findViewById(R.id.offerDistanceSeekbar);
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
    }

    @Test
    public void theDistanceSliderKeepsTheRadiusAndReloads() {
        final OfferListActivity list = openAtBerlin();
        slideToTheEnd(list);
        // The radius is kept in metres: 500000 is the 500 km the label then shows.
        assertEquals(500000, GettingsApp.getInstance().getPreferences().getOfferListRadius());
        // within 500 km of Berlin also Hamburg and Köln, Düsseldorf: 42, 44, 46 and 47
        AppHarness.runUntil("the wider offers", () -> list.countSearchableOffers() == 4 && !list.loading);
        // Stripping every non-digit compares only the number, whatever unit text surrounds it.
        assertEquals("500", ((TextView) list.findViewById(R.id.offerDistanceSeekbarText)).getText().toString().replaceAll("\\D", ""));
    }
}
