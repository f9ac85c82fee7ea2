/*
 * Tests the offer slider reached by tapping a row of the standard list. It covers paging with the
 * arrow buttons, the tracking event each shown page sends, loading more offers near the end, and
 * the menu actions share, save, Facebook post, shop and campaign. Helpers open the slider on a
 * campaign's page, step with an arrow while computeScroll inside the wait lets the pager settle,
 * and poll the StubServer's tracked events for one event holding all given parts. The slider's
 * fields itemPager, campaigns, campaign, loading, hasMoreCampaigns and pageSelected are read
 * directly.
 */
package de.evtetra.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.model.Listing;
import de.evtetra.stubs.StubServer;
import de.evtetra.ui.campaign.CampaignDetailsFragment;
import de.evtetra.ui.campaign.WebBrowseFragment;
import de.evtetra.workflow.campaign.CampaignDetailsActivity;
import de.evtetra.workflow.campaign.LocationDetailsActivity;

/** The offer slider, opened from a row of the "standard" list. */
@RunWith(RobolectricTestRunner.class)
public class OfferSliderTest {

    /** Opens the "standard" list through its deep link and taps the row of the campaign. */
    private static BaseItemSliderActivity openRowOf(int campaign) {
        AppHarness.device();
        // tapRowOf returns the pager page for the tapped row, and the wait ends once the launched
        // slider shows that page.
        final int page = AppHarness.tapRowOf(AppHarness.openChannel("standard"), campaign);
        final BaseItemSliderActivity slider = AppHarness.launch(AppHarness.nextStarted());
        AppHarness.runUntil("the tapped page", () -> slider.itemPager.getCurrentItem() == page);
        return slider;
    }

    private static Listing at(BaseItemSliderActivity slider, int page) {
        return (Listing) slider.campaigns.get(page);
    }

    /** Taps an arrow; the pager settles as it does while drawing its frames. */
    private static void tap(final BaseItemSliderActivity slider, int arrow, final int page) {
        slider.findViewById(arrow).performClick();
        AppHarness.runUntil("page " + page, () -> {
            slider.itemPager.computeScroll();
            // A step counts as done only when the pager is on the page and the slider's
            // pageSelected flag is false again.
            return slider.itemPager.getCurrentItem() == page && !slider.pageSelected;
        });
    }

    private static void awaitEvent(final int from, final String... parts) {
        // All parts must occur in one and the same event after from. The parts joined with spaces
        // name the wait.
        AppHarness.runUntil(String.join(" ", parts), () -> {
            List<String> events = StubServer.trackedEvents();
            for (String e : events.subList(from, events.size())) {
                boolean all = true;
                for (String p : parts) all &= e.contains(p);
                if (all) return true;
            }
            return false;
        });
    }

    private static String title(BaseItemSliderActivity slider) {
        return ((TextView) slider.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static Fragment page(BaseItemSliderActivity slider) {
        for (Fragment f : slider.getSupportFragmentManager().getFragments()) {
            // The page on screen is the fragment with the user-visible hint; only web and detail
            // pages qualify, and null comes back if none is visible.
            if (f != null && f.getUserVisibleHint() && (f instanceof WebBrowseFragment || f instanceof CampaignDetailsFragment)) return f;
        }
        return null;
    }

    @Test
    public void arrowsStepThroughThePagesTrackEachAndLoadMoreNearTheEnd() {
        // Counted before the slider opens, so the view event of the first page is among the later
        // events.
        int mark = StubServer.trackedEvents().size();
        final BaseItemSliderActivity slider = openRowOf(45);
        int page = slider.itemPager.getCurrentItem();
        assertEquals("Elektro Maier", title(slider));
        assertTrue(page(slider) instanceof WebBrowseFragment);
        final WebView web = (WebView) page(slider).getView().findViewById(R.id.wv);
        AppHarness.runUntil("the web page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://maier.example/smartphones"));
        assertEquals(View.VISIBLE, slider.findViewById(R.id.nextItemIV).getVisibility());
        // The first page's view event must carry List-Entry along with campaign 45.
        awaitEvent(mark, "\"View\"", "\"campaignId\":45", "List-Entry");

        mark = StubServer.trackedEvents().size();
        tap(slider, R.id.nextItemIV, ++page);
        // The toolbar title is the rating info name of the listing on the current page.
        assertEquals(at(slider, page).getRatingInfo().getName(), title(slider));
        awaitEvent(mark, "\"View\"", "\"campaignId\":" + at(slider, page).getId());

        // the third-last page asks the server for the next offers
        final int size = slider.campaigns.size();
        // Steps forward while below size - 3 and back while above it. For example, with size 10
        // and page 9 the loop goes back to 8 and then 7.
        while (page != size - 3) {
            tap(slider, page < size - 3 ? R.id.nextItemIV : R.id.lastItemIV, page < size - 3 ? ++page : --page);
        }
        // Loading counts as finished once loading is false and either the list grew or
        // hasMoreCampaigns is false. The second case covers a server that has no further offers.
        AppHarness.runUntil("the next offers", () -> !slider.loading && (slider.campaigns.size() > size || !slider.hasMoreCampaigns));

        mark = StubServer.trackedEvents().size();
        tap(slider, R.id.lastItemIV, --page);
        // Stepping back with the arrow must produce a view event that carries Swipe.
        awaitEvent(mark, "\"View\"", "\"campaignId\":" + at(slider, page).getId(), "Swipe");
    }

    @Test
    public void menuSharesSavesPostsAndOpensShopAndCampaign() throws Exception {
        final BaseItemSliderActivity slider = openRowOf(44);
        assertEquals(44, slider.campaign.getId());

        // share: the text goes to the chosen app
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(slider.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(slider.getPackageManager()).addIntentFilterForActivity(chat, send);
        // The menu is built on a MenuBuilder by calling onCreateOptionsMenu directly. Opening the
        // message item and choosing the first entry of its submenu sends the share.
        MenuBuilder menu = new MenuBuilder(slider);
        slider.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.messageSubItem, 0);
        menu.findItem(R.id.messageSubItem).getSubMenu().performIdentifierAction(
                menu.findItem(R.id.messageSubItem).getSubMenu().getItem(0).getItemId(), 0);
        Intent shared = AppHarness.nextStarted();
        assertEquals(chat, shared.getComponent());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("Café Krone an: gettings://campaign/44"));

        int mark = StubServer.trackedEvents().size();
        shadowOf(slider).clickMenuItem(R.id.saveSubItem);
        // Saving puts the campaign into the inbox database, and the test reads it back by id 44.
        assertEquals(44, new InboxDao(DatabaseHelper.getInstance(slider)).getItem(44).getListing().getId());
        awaitEvent(mark, "inboxsave", "\"campaignId\":44");

        shadowOf(slider).clickMenuItem(R.id.facebookSubItem);
        AppHarness.runUntil("the feed dialog", () -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        // The first child of the feed dialog's content view is read as a TextView, and its text
        // must contain the campaign's share URL.
        assertTrue(((TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getText().toString().contains("m.offers.example/44?source=share"));

        shadowOf(slider).clickMenuItem(R.id.shopSubItem);
        Intent shop = AppHarness.nextStarted();
        assertEquals(LocationDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The default here is true, so from_catalog must be set to false for the shop opened from
        // the menu.
        assertFalse(shop.getBooleanExtra("from_catalog", true));

        shadowOf(slider).clickMenuItem(R.id.gotoCampaignSubItem);
        assertEquals(CampaignDetailsActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }
}
