/*
 * Tests the product search of the standard channel. The search helper opens the offer list, takes
 * the Berlin fix, types a term into the search bar and launches the OfferSearchActivity it starts.
 * It returns once no request is in flight, so each test begins with settled results. The tests
 * check a hit within the default radius, the refusal of a one-letter term and the button that
 * widens the radius on an empty list.
 */
package de.evtetra.workflow.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.evtetra.AppHarness;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;

/**
 * The search of the "standard" channel, typed into the search bar of its offer list (opened
 * through the deep link, the device at Berlin).
 */
@RunWith(RobolectricTestRunner.class)
public class OfferSearchTest {

    private static OfferSearchActivity search(String term) {
        AppHarness.device();
        final OfferListActivity list = AppHarness.openChannel("standard");
        // the page without a location first, then the fix (a reload while a page loads keeps both)
        AppHarness.runUntil("the first page", () -> !list.loading);
        list.findViewById(R.id.get_current_location_btn).performClick();
        // The search only needs the fix; it does not wait for the located page.
        AppHarness.runUntil("the location", () -> list.currentLocation.getLatitude() != 0);
        list.findViewById(R.id.btn_search_product).performClick();
        TextView field = (TextView) list.findViewById(R.id.searchET);
        field.setText(term);
        // The search action starts the search activity with the term in the "product.search.key"
        // extra.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = AppHarness.nextStarted();
        assertEquals(term, next.getStringExtra("product.search.key"));
        final OfferSearchActivity results = AppHarness.launch(next);
        // requestInFlight goes false once the results for the term have been loaded.
        AppHarness.runUntil("the results", () -> !results.requestInFlight);
        return results;
    }

    @Test
    public void aTermFromTheListFindsTheOffersNearby() {
        OfferSearchActivity results = search("Kaffee");
        // the coffee of the Berlin prospect (campaign 43); the coupon's cafés are out of 20 km
        assertEquals(1, results.countSearchableOffers());
        Entity hit = results.getOffers().get(0);
        assertTrue(hit instanceof ContentItem);
        assertEquals(43, ((ContentItem) hit).getCampaignId());
    }

    @Test
    public void aOneLetterTermIsRefused() {
        OfferSearchActivity results = search("Kaffee");
        // The one-letter term is refused with a dialog, and the count is then 0, though "Kaffee"
        // had given one hit.
        results.searchEditText.setText("K");
        results.findViewById(R.id.searchBtn).performClick();
        AppHarness.awaitDialog(results.getString(R.string.search_2_chars_required));
        assertEquals(0, results.countSearchableOffers());
    }

    @Test
    public void theEmptyListButtonWidensTheRadiusTo100And500Km() {
        final OfferSearchActivity results = search("Cappuccino");
        assertEquals(0, results.countSearchableOffers());
        final Button wider = (Button) results.findViewById(R.id.increaseSearchRadiusOnEmptyListBtn);
        wider.performClick(); // 100 km: Hamburg's cafés are still too far
        AppHarness.runUntil("the 100 km results", () -> !results.requestInFlight);
        // The first click sets the radius to DistanceFilter.DISTANCE_100; the second widens it to
        // 500 km.
        assertEquals(DistanceFilter.DISTANCE_100, results.searchRadius);
        assertEquals(0, results.countSearchableOffers());
        wider.performClick(); // 500 km
        AppHarness.runUntil("the 500 km results", () -> results.countSearchableOffers() == 1);
        // At 500 km the only hit is campaign 47.
        assertEquals(47, results.getOffers().get(0).getId());
    }
}
