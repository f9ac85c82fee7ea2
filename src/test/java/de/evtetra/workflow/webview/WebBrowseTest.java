package de.evtetra.workflow.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solidmedia.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

import de.evtetra.AppHarness;
import de.evtetra.workflow.campaign.CampaignDetailsStartActivity;

/** The in-app browser with the web page of campaign 45 (link parameters cid and lid). */
@RunWith(RobolectricTestRunner.class)
public class WebBrowseTest {

    @Test
    public void loadsThePageWithItsLinkParametersAndRoutesLinksByKind() {
        WebBrowseDetailsActivity browser = open();
        WebView page = browser.webView;
        // This is an exact string match, so the page URL must carry both link parameters in this
        // order.
        assertEquals("https://maier.example/smartphones?lid=301&cid=45", shadowOf(page).getLastLoadedUrl());

        WebViewClient links = shadowOf(page).getWebViewClient();
        // A tel: link goes to the dialer and does not load in the page.
        assertEquals(Intent.ACTION_DIAL, follow(browser, links, "tel:+4989230030").getAction());
        // A __gnav=blank link leaves the app, and the URL it passes on has the marker taken out.
        assertEquals("https://maier.example/agb", follow(browser, links, "https://maier.example/agb?__gnav=blank").getDataString());
        // A __gnav=new link opens a second browser activity, and the cleaned URL travels in the
        // web.browse.url extra rather than as intent data.
        Intent copy = follow(browser, links, "https://maier.example/video?__gnav=new");
        assertEquals("https://maier.example/video", copy.getStringExtra("web.browse.url"));
        assertEquals(WebBrowseDetailsActivity.class.getName(), copy.getComponent().getClassName());
        // Other schemes, including the app's own gettings: links, leave the app unchanged as
        // intent data.
        assertEquals("market://details?id=x", follow(browser, links, "market://details?id=x").getDataString());
        assertEquals("gettings://campaign/44", follow(browser, links, "gettings://campaign/44").getDataString());
        // A plain web link is also claimed (true), but it loads into this same WebView and starts
        // nothing.
        assertTrue(links.shouldOverrideUrlLoading(page, "https://maier.example/tarife"));
        assertEquals("https://maier.example/tarife", shadowOf(page).getLastLoadedUrl());

        // the history the web engine keeps of the two pages shown
        shadowOf(page).pushEntryToHistory("https://maier.example/smartphones?lid=301&cid=45");
        shadowOf(page).pushEntryToHistory("https://maier.example/tarife");
        // There are two history entries and the current one is last, so back must show the first
        // page.
        browser.findViewById(R.id.web_back).performClick();
        assertEquals("https://maier.example/smartphones?lid=301&cid=45", page.getUrl());
        // This runs after back, so the browser button must hand on the URL shown now, not the last
        // one loaded.
        browser.findViewById(R.id.web_browser).performClick();
        assertEquals(page.getUrl(), shadowOf(browser).getNextStartedActivity().getDataString());
        browser.findViewById(R.id.web_fwd).performClick();
        assertEquals("https://maier.example/tarife", page.getUrl());
    }

    @Test
    public void downloadsGoToTheDownloadManagerAndAVideoPlaysFullScreenUntilBack() {
        WebBrowseDetailsActivity browser = open();
        // The arguments are the URL, user agent, content disposition, MIME type and length in
        // bytes.
        shadowOf(browser.webView).getDownloadListener().onDownloadStart("https://maier.example/prospekt.pdf",
                "agent", "attachment", "application/pdf", 1000);
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is found through the id that the activity keeps for its queued download.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(browser.downloadId));
        assertEquals("https://maier.example/prospekt.pdf", request.getUri().toString());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // the user switches to another app and back while the file loads
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browser);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(browser);
        browser.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, browser.downloadId));
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, AppHarness.nextStarted().getAction());

        View video = new View(browser);
        // The callback is empty because the test checks only the layout and window changes.
        shadowOf(browser.webView).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(video.getParent(), browser.findViewById(R.id.videoLayout));
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.nonVideoLayout).getVisibility());
        // Full screen means the FLAG_FULLSCREEN bit is set among the window flags.
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back while the video shows must only leave full screen: the normal layout returns, the
        // flag clears and the activity keeps running.
        browser.onBackPressed();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertFalse(browser.isFinishing());
    }

    /** Opens campaign 45 by its link; the campaign's page opens in the browser once it is set up. */
    private static WebBrowseDetailsActivity open() {
        AppHarness.device();
        // setup() takes the start activity through create, start and resume, and during that it
        // starts the browser intent read next.
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/45"))).setup();
        final WebBrowseDetailsActivity browser = AppHarness.launch(AppHarness.nextStarted());
        // The main looper is advanced by one second so that tasks posted with a delay during
        // start-up can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The browser is only handed back once its WebView has loaded some URL.
        AppHarness.runUntil("the page", () -> shadowOf(browser.webView).getLastLoadedUrl() != null);
        return browser;
    }

    /** A tap on a link in the page; returns what the app starts for it. */
    private static Intent follow(WebBrowseDetailsActivity browser, WebViewClient links, String url) {
        // The client must claim the URL before the intent is read, and getNextStartedActivity
        // takes that intent off the queue, so each tap must start exactly one activity.
        assertTrue(links.shouldOverrideUrlLoading(browser.webView, url));
        return shadowOf(browser).getNextStartedActivity();
    }
}
