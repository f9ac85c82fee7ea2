/*
 * Drives the app's start through the shared harness and checks which first screen opens and what
 * the splash hands it. startWithLastChannel stores a channel as if an earlier run had left it,
 * then launches. fullscreenAds reads the serialized ad list from the first screen's intent and
 * asserts that each entry carries a fullscreen card. The tests cover a fresh install, a channel
 * with fullscreen ads, a channel without them, and the session-start event that StubServer
 * records.
 */
package de.evtetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.Card;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.stubs.StubServer;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;
import de.evtetra.workflow.offers.OfferListActivity;

/** The start: splash, login, location and the fullscreen ads up to the first main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the app with this channel left over from the last run, up to its first screen. */
    private static Activity startWithLastChannel(String channel) {
        AppHarness.device();
        // Written after the device is prepared and before the launcher starts, so the launch reads
        // this channel instead of a fresh default.
        GettingsApp.getInstance().getPreferences().setLastChannel(channel);
        AppHarness.launcher();
        return AppHarness.launch(AppHarness.nextStarted());
    }

    /** The campaigns of the ads that the splash handed to the first screen, each a fullscreen ad. */
    @SuppressWarnings("unchecked")
    private static List<Integer> fullscreenAds(Activity screen) {
        List<Integer> ids = new ArrayList<>();
        // Every entry of the extra must be a Listing, because the cast below fails on any other
        // Entity.
        for (Entity e : (ArrayList<Entity>) screen.getIntent().getSerializableExtra("fullscreen_ad_list")) {
            boolean fullsize = false;
            for (Card card : ((Listing) e).getAttributes()) {
                // The OR builds up over all cards, so one card titled "Fullsize" among any number
                // of attributes is enough; for example, titles [Image, Fullsize] give true.
                fullsize |= "Fullsize".equals(card.getTitle());
            }
            assertTrue("campaign " + e.getId() + " has no fullscreen ad", fullsize);
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void freshInstallOpensTheFullscreenAdsOfTheHighlights() {
        Activity first = AppHarness.startApp();
        assertTrue(first instanceof FullscreenAdSlidingActivity);
        // containsAll lets the list hold further campaigns besides 45 and 46.
        assertTrue(fullscreenAds(first).containsAll(Arrays.asList(45, 46)));
    }

    @Test
    public void theFullscreenAdsAreThoseOfTheLastChannel() {
        // "local" lists its offers, but the start asks for its fullscreen ads only
        List<Integer> ads = fullscreenAds(startWithLastChannel("local"));
        assertTrue(ads.contains(46));
        assertFalse(ads.contains(45)); // a nationwide one
    }

    @Test
    public void withoutFullscreenAdsTheOfferListOfAllOffersOpens() {
        // The "coupons" channel has no fullscreen ads, so the start skips the ad screen and opens
        // the offer list on the "standard" channel rather than the stored one.
        Activity first = startWithLastChannel("coupons");
        assertTrue(first instanceof OfferListActivity);
        assertEquals("standard", ((SearchCriteria) first.getIntent().getSerializableExtra("selected_channel")).getChannelId());
    }

    @Test
    public void theStartTellsTheServerThatASessionBegan() {
        // Counted before the start, so only events recorded after it are searched and a
        // SessionStart from an earlier test can't pass the check.
        final int before = StubServer.trackedEvents().size();
        AppHarness.startApp();
        AppHarness.runUntil("the session start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> events = StubServer.trackedEvents();
                return events.subList(before, events.size()).toString().contains("\"SessionStart\"");
            }
        });
    }
}
