/*
 * Checks the catalogue grid of the prospects channel: its single entry, paging to an empty end,
 * refresh by a pull gesture, and a search handed on to the offer search screen. open starts every
 * test from a grid that has items and is not fetching. The tests read the activity's items list,
 * fetching flag, grid view and current location directly, so those members must stay visible to
 * this package.
 */
package de.evtetra.workflow.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import de.evtetra.AppHarness;
import de.evtetra.workflow.SearchCriteria;

/**
 * The catalogue grid of the "prospects" channel, opened through the app's deep link; only the
 * prospect of campaign 43 has a Catalog-Entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectListTest {

    private static ProspectListActivity open() {
        AppHarness.device();
        final ProspectListActivity grid = AppHarness.openChannel("prospects");
        // Both conditions are needed, because items can already be filled while a further page is
        // still being fetched.
        AppHarness.runUntil("the catalogue", () -> !grid.items.isEmpty() && !grid.fetching);
        return grid;
    }

    @Test
    public void theGridShowsTheCatalogueAndPagesToTheEnd() {
        final ProspectListActivity grid = open();
        AppHarness.runUntil("the cell", () -> grid.gridView.getChildCount() > 0);
        View cell = grid.gridView.getChildAt(0);
        assertEquals("Frischmarkt", ((TextView) cell.findViewById(R.id.advertiserName)).getText().toString());
        // the grid fits the screen, so the next page is asked for at once: it is empty
        AppHarness.runUntil("the last page", () -> !grid.fetching);
        // Still one item after the empty page, so an empty page appends nothing and keeps what was
        // loaded.
        assertEquals(1, grid.items.size());
        assertEquals(43, grid.items.get(0).getId());
    }

    @Test
    public void pullToRefreshLoadsTheGridAgain() throws Exception {
        final ProspectListActivity grid = open();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid.findViewById(R.id.prospect_list_swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y=20 and moves 40 pixels per step for ten steps, releasing at
        // y=420; that 400-pixel pull is meant to pass the refresh trigger distance.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 20 + 40 * i, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 420, 0));
        assertTrue(swipe.isRefreshing());
        // the spinner's animation, which ends by calling the listener, needs drawing: end it here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHarness.runUntil("the reloaded grid", () -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, grid.gridView.getVisibility());
        // After the reload the grid holds the same single entry, not a doubled list.
        assertEquals(1, grid.items.size());
    }

    @Test
    public void theSearchFieldSearchesTheCatalogues() {
        final ProspectListActivity grid = open();
        grid.findViewById(R.id.get_current_location_btn).performClick();
        // Latitude 0 counts as no fix yet, so the search starts only once "locate" has delivered a
        // position.
        AppHarness.runUntil("the location", () -> grid.currentLocation.getLatitude() != 0);
        grid.findViewById(R.id.btn_search_product).performClick();
        TextView field = (TextView) grid.findViewById(R.id.searchET);
        field.setText("Erdbeeren");
        // Submitting through the editor action, as the keyboard's search key does, is what starts
        // the search screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = AppHarness.nextStarted();
        // The search screen gets the grid's own channel, so it searches the catalogues.
        assertEquals("prospects", ((SearchCriteria) next.getSerializableExtra("selected_channel")).getChannelId());
        final OfferSearchActivity results = AppHarness.launch(next);
        AppHarness.runUntil("the strawberries", () -> results.countSearchableOffers() == 1);
    }
}
