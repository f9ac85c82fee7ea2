/*
 * Checks where CampaignDetailsStartActivity sends a campaign link. follow first proves that the
 * manifest resolves the link to that activity, runs it, and returns the intent it starts. Each
 * test then inspects that intent: a plain link opens campaign details at the shop given by lid, an
 * action link dials and reports the call, and a campaign backed by a web page opens the browser
 * screen with tracking parameters.
 */
package de.evtetra.workflow.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.evtetra.AppHarness;
import de.evtetra.stubs.StubServer;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

/** Campaign links, as the geofence notification or a web page sends them; each logs in first. */
@RunWith(RobolectricTestRunner.class)
public class CampaignDeepLinkTest {

    private static Intent follow(String link) {
        AppHarness.device();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolution goes through the package manager, so a broken intent filter fails here rather
        // than inside a later assertion.
        assertEquals(CampaignDetailsStartActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(CampaignDetailsStartActivity.class, view).setup();
        return AppHarness.nextStarted();
    }

    @Test
    public void geofenceLinkOpensTheCampaignAtTheGivenShop() {
        // lid picks the shop whose address is shown, and the source query value comes back as the
        // "from" extra.
        Intent next = follow("gettings://campaign/44?lid=201&source=Geofence");
        assertEquals(CampaignDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Geofence", next.getStringExtra("from"));
        CampaignDetailsActivity details = AppHarness.launch(next);
        assertEquals("Frühstück mit Aussicht", ((TextView) details.findViewById(R.id.headline)).getText().toString());
        assertEquals("Jungfernstieg 10", ((TextView) details.findViewById(R.id.address1TV)).getText().toString());
    }

    @Test
    public void actionLinkRunsTheAction() {
        // Counts the events already received, so only those caused by this link are searched
        // below.
        final int mark = StubServer.trackedEvents().size();
        // Action 4410 of campaign 44 ends in a dial intent instead of a screen.
        Intent call = follow("gettings://campaign/44/action/4410?lid=201");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+49 40 3500200", call.getDataString());
        // The call is reported asynchronously, so the test polls the events after mark until item
        // 4410 appears.
        AppHarness.runUntil("the call tracked", () -> StubServer.trackedEvents()
                .subList(mark, StubServer.trackedEvents().size()).toString().contains("\"itemId\":4410"));
    }

    @Test
    public void campaignWithTrackedWebPageOpensThePage() {
        Intent page = follow("gettings://campaign/45?lid=301&source=Geofence");
        assertEquals(WebBrowseDetailsActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("web.browse.url");
        // The URL is the assertion message, so a failure shows it. The campaign id and the link's
        // lid appear as cid=45 and lid=301.
        assertTrue(url, url.startsWith("https://maier.example/smartphones?") && url.contains("cid=45") && url.contains("lid=301"));
    }
}
