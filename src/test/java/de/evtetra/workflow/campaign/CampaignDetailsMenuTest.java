/*
 * Opens campaign 47's details through its link and clicks the toolbar entries in turn. Save must
 * write the listing to the inbox table and report an "inboxsave" event. The Facebook entry must
 * open a feed WebDialog that carries the share link. Shop must start the location details, and the
 * campaign entry must start the details again with the same listing. Each nextStarted call
 * consumes one started intent, so the clicks and reads must stay paired in this order.
 */
package de.evtetra.workflow.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.evtetra.AppHarness;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CampaignDetailsMenuTest {

    @Test
    public void menuSavesPostsAndOpensShopAndCampaign() {
        AppHarness.device();
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/47?lid=201"))).setup();
        CampaignDetailsActivity details = AppHarness.launch(AppHarness.nextStarted());

        final int mark = StubServer.trackedEvents().size();
        shadowOf(details).clickMenuItem(R.id.saveSubItem);
        // The inbox row is read right after the click, so the save has to be written by the time
        // clickMenuItem returns.
        assertEquals(47, new InboxDao(DatabaseHelper.getInstance(details)).getItem(47).getListing().getId());
        // Only events received after mark are searched, so an earlier "inboxsave" cannot satisfy
        // the wait.
        AppHarness.runUntil("inboxsave", () -> StubServer.trackedEvents()
                .subList(mark, StubServer.trackedEvents().size()).toString().contains("inboxsave"));

        shadowOf(details).clickMenuItem(R.id.facebookSubItem);
        AppHarness.runUntil("the feed dialog", () -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        // The dialog's content is reached as its first child's text, which must contain campaign
        // 47's share address with source=share.
        assertTrue(((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString().contains("m.offers.example/47?source=share"));

        shadowOf(details).clickMenuItem(R.id.shopSubItem);
        assertEquals(LocationDetailsActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        shadowOf(details).clickMenuItem(R.id.gotoCampaignSubItem);
        Intent again = AppHarness.nextStarted();
        assertEquals(CampaignDetailsActivity.class.getName(), again.getComponent().getClassName());
        // The listing travels under the "campaign" key and keeps id 47.
        assertEquals(47, ((de.evtetra.model.Listing) again.getSerializableExtra("campaign")).getId());
    }
}
