/*
 * Tests the offer list of a channel opened through the deep link: its first page, the premium
 * header, paging, pull to refresh, opening rows and the map, back handling and the crash-report
 * offer. Every test first calls AppHarness.device() and then open, which returns a list that
 * already has a location fix. Loading is asynchronous and is waited for through the list's loading
 * and loadRequested flags. The drag helper synthesizes the touch gestures that scroll and refresh.
 */
package de.evtetra.workflow.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.stubs.StubServer;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.utils.CrashLogManager;
import de.evtetra.workflow.offers.map.MapActivity;

/**
 * The offer list of a channel, opened through the app's deep link (which logs in first). Without a
 * location fix the list shows the channel's offers everywhere; at Berlin those nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferListTest {

    /** Opens a channel through the deep link and takes the device's location from the location bar. */
    private static OfferListActivity open(String channel) {
        // AppHarness.device() must have run before this, as every test does.
        final OfferListActivity list = AppHarness.openChannel(channel);
        // the page without a location first, then the fix (a reload while a page loads keeps both)
        AppHarness.runUntil("the first page", () -> !list.loading);
        list.findViewById(R.id.get_current_location_btn).performClick();
        // A latitude other than 0 is the sign that the fix arrived, so a fix at exactly latitude 0
        // would never end the wait.
        AppHarness.runUntil("the located first page", () -> list.currentLocation.getLatitude() != 0
                && list.countSearchableOffers() > 0 && !list.loading);
        return list;
    }

    /**
     * Presses at fromY, moves in ten equal steps 10 ms apart and releases at toY 120 ms after the
     * start, always at x = 100; for example, 50 to 450 moves 40 px per step.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void firstPageShowsTheChannelsOffersUnderThePremiumCard() {
        AppHarness.device();
        final OfferListActivity list = open("standard");
        // 42, 43, 44, 45 and 47 are in the standard channel; 46 is not
        assertEquals(5, list.countSearchableOffers());
        // at München (typed into the city field) the Premium-List campaign 45 is the only premium one
        list.findViewById(R.id.btn_search_location).performClick();
        TextView field = (TextView) list.findViewById(R.id.cityAutoComplete);
        field.setText("München");
        // Confirming the field starts the search for the typed city.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Campaign 45 must become the premium offer; the card appears as the list's only header.
        AppHarness.runUntil("the premium card", () -> list.premiumOffer != null && list.premiumOffer.getId() == 45);
        assertEquals(1, list.listView.getHeaderViewsCount());
        assertEquals(View.VISIBLE, list.getPremiumHeader().findViewById(R.id.cardViewAdContainer).getVisibility());
    }

    @Test
    public void atBerlinTheLocalChannelShowsTheCubeAdPager() {
        AppHarness.device();
        OfferListActivity list = open("local");
        // A set pager adapter means that the cube pager was built for the header.
        AppHarness.runUntil("the cube pager", () -> list.premiumOffer != null && list.pagerAdapter != null);
        View pager = list.getPremiumHeader().findViewById(R.id.jazzy_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertTrue(((AdPagerAdapter) list.pagerAdapter).getCount() > 0);
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageWithoutRepeatingRows() {
        AppHarness.device();
        final OfferListActivity list = open("standard");
        // the drag moves the rows on screen: wait until they (under the premium card) are laid out
        AppHarness.runUntil("the rows on screen", () -> list.listView.getHeaderViewsCount() == 1
                && !list.listView.isLayoutRequested());
        // Counting the tracked events before the drag lets the test check only the new ones.
        int before = StubServer.trackedEvents().size();
        // Dragging from near the bottom to near the top scrolls to the end; the 10 px margins keep
        // the touches inside the list.
        drag(list.listView, list.listView.getHeight() - 10, 10);
        // Both flags false means the next page was asked for and has finished loading.
        AppHarness.runUntil("the next page", () -> !list.loading && !list.loadRequested);
        // Still five offers after the next page: none of the rows already shown was added again.
        assertEquals(5, list.countSearchableOffers());
        // the rows seen while scrolling are reported as viewed
        AppHarness.runUntil("the view events", () -> StubServer.trackedEvents().size() > before);
        // The first new event is a view event.
        assertTrue(StubServer.trackedEvents().get(before).contains("View"));
    }

    @Test
    public void pullToRefreshReloadsWithTheListingAdMixedIn() throws Exception {
        AppHarness.device();
        final OfferListActivity list = open("standard");
        AppHarness.runUntil("the listing ads", () -> GettingsApp.getInstance().getAttribute("preloaded.campaign.listad") != null);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.offer_list_swipe_refresh_layout);
        // Pulling 400 px down from the top is far enough to start the refresh, as the next line
        // checks.
        drag(swipe, 50, 450);
        assertTrue(swipe.isRefreshing());
        // the spinner's animation, which ends by calling the listener, needs drawing: end it here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so the refresh listener is called by
        // reflection.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh indicator goes off once the reloaded page has arrived.
        AppHarness.runUntil("the reloaded page", () -> !swipe.isRefreshing());
        // one ad every pageSize / listingAdsPerPage = 10 / 4 = 2 rows: 43 as the Listing-Ad after two offers
        Listing ad = (Listing) list.getOffers().get(2);
        assertTrue(ad.isActive());
        assertEquals(43, ad.getId());
        assertEquals(View.VISIBLE, list.listView.getVisibility());
    }

    @Test
    public void aRowOpensTheDetailSliderAtThatOffer() {
        AppHarness.device();
        OfferListActivity list = open("standard");
        AppHarness.runUntil("the premium card", () -> list.listView.getHeaderViewsCount() == 1);
        ListView rows = list.listView;
        // Position 2 counts the premium header, so it is the second offer, index 1, as the last
        // line checks.
        rows.performItemClick(null, 2, rows.getItemIdAtPosition(2));
        Intent slider = AppHarness.nextStarted();
        assertEquals(BaseItemSliderActivity.class.getName(), slider.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Entity> items = (List<Entity>) GettingsApp.getInstance().getAttribute("slider.campaign.list");
        // The slider receives the whole list through the app attribute "slider.campaign.list", and
        // base_item_pos indexes into it.
        assertEquals(list.getOffers().get(1), items.get(slider.getIntExtra("base_item_pos", -1)));
    }

    @Test
    public void theMapMenuItemOpensTheMap() {
        AppHarness.device();
        OfferListActivity list = open("standard");
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_map));
        Intent map = AppHarness.nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The from_list extra tells the map that it was opened from the list.
        assertTrue(map.getBooleanExtra("from_list", false));
    }

    @Test
    public void backFirstTakesTheOverlayOfTheFirstStartOff() {
        AppHarness.device();
        OfferListActivity list = open("standard");
        // A parent for adView means the first-start overlay is attached.
        assertNotNull(list.adView.getParent());
        list.onBackPressed();
        // The first back only removes the overlay: the activity stays open and the location
        // tooltip counts as shown.
        assertNull(list.adView.getParent());
        assertFalse(list.isFinishing());
        assertTrue(GettingsApp.getInstance().getPreferences().isLocationTooltipShown());
        // the next back asks whether to quit
        list.onBackPressed();
        AppHarness.awaitDialog(list.getString(R.string.quitDialogText));
    }

    @Test
    public void crashFilesOfAnEarlierRunAreOfferedForSending() throws Exception {
        AppHarness.device();
        // A file ending in .stacktrace in the app's files directory stands for a crash of an
        // earlier run.
        File trace = new File(GettingsApp.getInstance().getFilesDir(), "1.stacktrace");
        FileWriter out = new FileWriter(trace);
        out.write("java.lang.IllegalStateException");
        out.close();
        // as at the start of a new process, which scans for the files of the run that crashed
        java.lang.reflect.Field cached = CrashLogManager.class.getDeclaredField("crashFiles");
        cached.setAccessible(true);
        // Clearing the static crashFiles cache makes register scan the directory again and find
        // the new file.
        cached.set(null, null);
        CrashLogManager.register(GettingsApp.getInstance());
        open("standard");
        // Confirming the crash dialog starts a chooser for sending; afterwards the file is deleted
        // and no crash files remain.
        AppHarness.awaitDialog("Absturzbericht").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse(trace.exists());
        assertFalse(CrashLogManager.hasCrashFiles());
    }
}
