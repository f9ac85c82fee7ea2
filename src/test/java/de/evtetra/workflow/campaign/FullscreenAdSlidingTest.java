/*
 * Tests the full-screen ad slider, opened both by the "Highlights" link and by a normal app start.
 * openHighlights builds the slider, notes the clock in opened, and waits until the first page is
 * laid out. page finds pages by their tag, and views() turns StubServer's events into
 * "campaignId/source" strings for this session's client key. idleUntil advances the main looper to
 * a time counted from opened, so timed behaviour is checked against when the slider was created.
 * The tests cover paging and view tracking, how the overlay closes, the three card types with the
 * animated card's script bridge, the tap into the detail slider, the reload at the first location,
 * and declining a crash report.
 */
package de.evtetra.workflow.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solidmedia.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.stubs.StubServer;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.utils.CrashLogManager;
import de.evtetra.utils.CrashReportHandler;
import de.evtetra.utils.GJavaScriptInterface;
import de.evtetra.workflow.offers.OfferListStarterActivity;

/**
 * The full-screen ad slider. The "Highlights" channel holds 45 (a static card), 46 (a locator card)
 * and 48 (an animated card); without a fix the server orders them so, by distance from 0/0.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenAdSlidingTest {

    /**
     * Set by openHighlights, or by the start-up test, which casts the started activity.
     */
    private FullscreenAdSlidingActivity slider;
    /**
     * Taken from a static field of the activity, so it refers to the most recently built slider.
     */
    private ViewPager pager;
    /** The clock when the slider was created. */
    private long opened;

    /** The "Highlights" channel as its link opens it: no ads passed, so it loads them itself. */
    private void openHighlights() {
        AppHarness.device();
        Robolectric.buildActivity(OfferListStarterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://offers/fullsize"))).setup();
        Intent next = AppHarness.nextStarted();
        // Read right before launch, so offsets passed to idleUntil line up with timers the slider
        // starts on creation.
        opened = SystemClock.uptimeMillis();
        slider = AppHarness.launch(next);
        pager = FullscreenAdSlidingActivity.pager;
        // A width above zero means the first page has been through layout, so views on it can be
        // measured and tapped.
        AppHarness.runUntil("the laid out pages", () -> page(0) != null && page(0).getWidth() > 0);
    }

    private View page(int position) {
        // Pages carry the tag FULLSCREEN_PREFIX plus their position, so this returns null for a
        // page the pager has not attached.
        return pager.findViewWithTag(CampaignPagerAdapter.FULLSCREEN_PREFIX + position);
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    /** Swipes to the page; the pager settles as its draw passes (computeScroll) move it. */
    private void swipeTo(int position, String view) {
        // A smooth scroll, which only moves as computeScroll is called.
        pager.setCurrentItem(position, true);
        AppHarness.runUntil("the view of " + view, () -> {
            // Each poll moves the scroll one step. The loop ends when the page's view event
            // arrives, not when the scroll stops.
            pager.computeScroll();
            return views().contains(view);
        });
    }

    /** "campaignId/source" of each View event that the server received in this app's session. */
    private static List<String> views() {
        List<String> views = new ArrayList<>();
        try {
            // A snapshot, so events arriving during parsing do not disturb the loop.
            for (String text : new ArrayList<>(StubServer.trackedEvents())) {
                JSONObject event = new JSONObject(text);
                // Only this session's View events count, so events sent under another client key
                // are ignored.
                if ("View".equals(event.getString("name"))
                        && GettingsApp.getInstance().getClientKey().equals(event.getString("sessionId"))) {
                    // The source may be empty, so the first page's view reads "45/".
                    views.add(event.getJSONArray("data").getJSONObject(0).getInt("campaignId") + "/"
                            + event.getString("source"));
                }
            }
        } catch (JSONException e) {
            // A malformed event fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return views;
    }

    /** Lets the clock run on until this long after the slider was created. */
    private void idleUntil(long millis) {
        // Sleeps for the rest of the interval: with opened = 1000, now = 4000 and millis = 6900,
        // it idles for 3900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + millis - SystemClock.uptimeMillis()));
    }

    @Test
    public void channelAdsArePagedAndEachPageIsTracked() {
        openHighlights();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Elektro Maier Kaufingerstraße", text(0, R.id.firstFullscreenTV));
        assertEquals("Juwelier Sternberg Königsallee", text(1, R.id.firstFullscreenTV));
        AppHarness.runUntil("the first page's view", () -> views().contains("45/"));
        swipeTo(1, "46/swipe");
        // Exactly these two, so the first page is tracked once without a source, the swiped-to
        // page once with "swipe", and nothing else.
        assertEquals(Arrays.asList("45/", "46/swipe"), views());
    }

    @Test
    public void overlayClosesOnATapAndNeverComesBack() {
        openHighlights();
        assertEquals(View.VISIBLE, slider.adOverlay.getVisibility());
        slider.adOverlay.performClick();
        // The overlay counts as closed only once it has been removed from its parent, not merely
        // hidden.
        AppHarness.runUntil("the overlay gone", () -> slider.adOverlay.getParent() == null);
        // A new slider is built here, and its overlay is detached from the start, so the tap is
        // remembered beyond one activity.
        openHighlights();
        assertNull(slider.adOverlay.getParent());
    }

    @Test
    public void overlayClosesAfterSevenSecondsThenPagesAdvanceEveryEight() {
        openHighlights();
        // At 6.9 s the overlay must still be shown.
        idleUntil(6900);
        assertTrue(slider.adOverlay.isShown());
        AppHarness.runUntil("the overlay gone", () -> slider.adOverlay.getParent() == null); // fades out
        long closed = SystemClock.uptimeMillis();
        // The fade must end before 8 s, which bounds the auto-close to the seven-second mark.
        assertTrue(closed - opened < 8000);
        // Paging is timed from the closing: with closed - opened = 7300, the checks fall at 15200,
        // 15400, 23400 and 31400 ms after opening.
        idleUntil(closed - opened + 7900);
        assertEquals(0, pager.getCurrentItem());
        idleUntil(closed - opened + 8100);
        assertEquals(1, pager.getCurrentItem());
        idleUntil(closed - opened + 16100);
        assertEquals(2, pager.getCurrentItem());
        idleUntil(closed - opened + 24100);
        // This wrap back to page 0 is the only point where the paging goes backwards.
        assertEquals(0, pager.getCurrentItem()); // from the last page back to the first
    }

    @Test
    public void cardsAreStaticLocatorOrAnimated() {
        openHighlights();
        // static: the texts on the image
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.fullscreenTextContainer).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.belowImageTextContainer).getVisibility());
        // locator: the address under the image
        assertEquals(View.INVISIBLE, page(1).findViewById(R.id.fullscreenTextContainer).getVisibility());
        assertEquals("Königsallee 30 - 40212 Düsseldorf", text(1, R.id.secondLocationTV));
        assertTrue(text(1, R.id.distance).endsWith(" km"));
        // animated: the HTML ad in place of the image, its preview shown until it has loaded
        assertEquals(View.GONE, page(2).findViewById(R.id.fullscreenAdLayout).getVisibility());
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.animatedAdIV).getVisibility());
        // Page 2 holds the HTML ad in a WebView whose last loaded URL is recorded by its shadow.
        WebView ad = (WebView) page(2).findViewById(R.id.animatedAdWebview);
        ShadowWebView web = shadowOf(ad);
        assertEquals("https://api.service.example/anim/c48/index.html", web.getLastLoadedUrl());
        // The page's script reaches the app through the interface registered as
        // "GettingsInterface", so the callback is called on that object here.
        GJavaScriptInterface bridge = (GJavaScriptInterface) web.getJavascriptInterface("GettingsInterface");
        bridge.preloader_finished_callback("EDGE-48"); // the page's script has loaded the composition
        // Once the composition is loaded, the preview image is hidden.
        assertEquals(View.INVISIBLE, page(2).findViewById(R.id.animatedAdIV).getVisibility());
        swipeTo(2, "48/swipe");
        // Arriving on page 2 plays the composition named in the callback, through a javascript:
        // URL.
        assertEquals("javascript:AdobeEdge.getComposition('EDGE-48').getStage().play(0)", web.getLastLoadedUrl());
        swipeTo(1, "46/swipe");
        // Leaving page 2 stops that composition again.
        assertEquals("javascript:AdobeEdge.getComposition('EDGE-48').getStage().stop(0)", web.getLastLoadedUrl());
    }

    @Test
    public void pageTapOpensTheDetailSlider() {
        openHighlights();
        // Taps go to dummyClickFL, the layer that opens the detail slider.
        page(0).findViewById(R.id.dummyClickFL).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseItemSliderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("base_item_pos", -1));
        // The whole channel, all three ads, is handed over as an app attribute and not in the
        // intent.
        assertEquals(3, ((List<?>) GettingsApp.getInstance().getAttribute("slider.campaign.list")).size());
    }

    @Test
    public void locationFixReloadsTheAdsNearestFirst() {
        // the splash loads the ads before the first fix, so from 0/0; the fix then reloads them
        slider = (FullscreenAdSlidingActivity) AppHarness.startApp();
        pager = FullscreenAdSlidingActivity.pager;
        // The first list is ordered from 0/0. The test waits until the list reloaded at the first
        // location puts the nearest shop on page 0.
        AppHarness.runUntil("the reloaded pages", () -> page(0) != null
                && text(0, R.id.firstFullscreenTV).equals("Juwelier Sternberg Unter den Linden"));
        assertEquals("Kino Astor Kurfürstendamm", text(1, R.id.firstFullscreenTV));
    }

    @Test
    public void backClosesTheOverlayThenAsksToQuit() {
        openHighlights();
        // The first back press only hides the overlay and asks nothing.
        slider.onBackPressed();
        assertFalse(slider.adOverlay.isShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second back press asks before quitting.
        slider.onBackPressed();
        assertEquals("Möchtest du die App wirklich beenden?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void crashReportDeclinedIsDeleted() throws Exception {
        // an earlier run: its start registered the crash handler, which then wrote a crash
        AppHarness.device();
        CrashLogManager.register(RuntimeEnvironment.getApplication());
        // The handler is called directly on this thread with a no-op delegate, so it writes the
        // crash file and nothing ends the test.
        new CrashReportHandler((thread, e) -> { }).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // this run, a new process: its start looks for crash files again
        Field cached = CrashLogManager.class.getDeclaredField("crashFiles");
        cached.setAccessible(true);
        // Dropping the cached list makes the next start look on disk again, as a new process
        // would.
        cached.set(null, null);
        AppHarness.startApp();
        // The negative button declines sending the report.
        AppHarness.awaitDialog("Absturzbericht gefunden").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The deletion may finish after the click, so the test polls until no crash files are
        // reported.
        AppHarness.runUntil("the declined report deleted", () -> !CrashLogManager.hasCrashFiles());
        for (File dir : new File[] {RuntimeEnvironment.getApplication().getFilesDir(),
                RuntimeEnvironment.getApplication().getExternalCacheDir()}) {
            // Both the files directory and the external cache are searched, so the report must be
            // gone from each.
            assertEquals(0, dir.list((d, name) -> name.endsWith(".stacktrace")).length);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no mail
    }
}
