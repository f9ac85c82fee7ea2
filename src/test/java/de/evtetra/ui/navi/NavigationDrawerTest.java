/*
 * Exercises the left drawer of the standard offer list. Rows are found by their shown titles and
 * tapped, and the intent each tap starts is checked. Channel rows open different activities per
 * channel, fixed rows open the option screens, and the inbox row carries an unviewed badge. The
 * toolbar title shows the screen label while the drawer is open and the channel name once it is
 * closed. One test writes a geofence campaign into the inbox database, and the @After step removes
 * it again.
 */
package de.evtetra.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.evtetra.AppHarness;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.ui.navi.drawer.BaseNavItem;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.workflow.InboxActivity;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;
import de.evtetra.workflow.offers.OfferListActivity;
import de.evtetra.workflow.offers.ProspectListActivity;
import de.evtetra.workflow.options.DebugTesterActivity;
import de.evtetra.workflow.options.ImprintActivity;
import de.evtetra.workflow.options.LocationAwarenessOptOutActivity;
import de.evtetra.workflow.options.OptionsILikeActivity;
import de.evtetra.workflow.options.PrivacyPolicyActivity;
import de.evtetra.workflow.options.TermsAndConditionsActivity;
import de.evtetra.workflow.options.UserProfileActivity;

/** The drawer of the offer list: its rows, what they open, and the toolbar title. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    private NaviDrawerActivity screen;
    private ListView rows;
    /** The app's inbox; its database outlives the test. */
    private InboxDao inbox;
    /**
     * True only if addLocationCampaign reported the row as added, so the cleanup deletes only a
     * campaign this test wrote.
     */
    private boolean added;

    @After
    public void removeTheInboxRow() {
        if (added) {
            inbox.deleteCampaign("44");
        }
    }

    /** The "Alle Angebote" list as the channel link opens it, with its drawer open. */
    private void openDrawer() {
        AppHarness.device();
        screen = AppHarness.openChannel("standard");
        // openDrawer needs a measured layout, so the wait for a width comes before the call.
        AppHarness.runUntil("the laid out screen", () -> screen.drawerLayout.getWidth() > 0);
        screen.drawerLayout.openDrawer(Gravity.LEFT);
        // computeScroll stands in for the draw passes that move the drawer
        AppHarness.runUntil("the open drawer", () -> {
            screen.drawerLayout.computeScroll();
            return screen.isDrawerOpen() && screen.findViewById(R.id.navigationListView) != null;
        });
        rows = (ListView) screen.findViewById(R.id.navigationListView);
    }

    /** The row shown under this title: its position in the drawer list. */
    private int row(String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView. A row without a navmenuitem_label child is
            // read as a TextView itself, and String.valueOf turns a null text into "null", which
            // matches no title.
            View view = rows.getAdapter().getView(i, null, rows);
            TextView label = (TextView) view.findViewById(R.id.navmenuitem_label);
            if (title.equals(String.valueOf((label != null ? label : (TextView) view).getText()))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the row and returns what it started, or null. */
    private Intent click(String title) {
        int position = row(title);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // Returns the oldest started intent not yet fetched. Each click fetches its own, so after
        // a row that starts nothing the result is null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void channelRowsComeFromLoginAndSwitchByLayout() {
        openDrawer();
        assertEquals(4, row("Alle Angebote")); // after the profile row, in the configs' order
        // Position 4 is the channel row whose image URL is read from its BaseNavItem.
        assertEquals("https://api.service.example/img/channel-standard.png",
                ((BaseNavItem) rows.getAdapter().getItem(4)).getImageUrl());
        // Highlights (channel fullsize) opens the full-screen ad slider, while In der Nähe
        // (channel local) opens the plain offer list. Both pass the channel as a SearchCriteria
        // under selected_channel.
        Intent fullsize = click("Highlights");
        assertEquals(FullscreenAdSlidingActivity.class.getName(), fullsize.getComponent().getClassName());
        assertEquals("fullsize", ((SearchCriteria) fullsize.getSerializableExtra("selected_channel")).getChannelId());
        assertEquals(ProspectListActivity.class.getName(), click("Prospekte").getComponent().getClassName());
        Intent list = click("In der Nähe");
        assertEquals(OfferListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("local", ((SearchCriteria) list.getSerializableExtra("selected_channel")).getChannelId());
    }

    @Test
    public void fixedRowsOpenTheirScreens() {
        // The debuggable flag is set before the drawer is built. At the end, the Testeinstellungen
        // row must start DebugTesterActivity.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // a geofence offer that was not looked at yet, as entering its fence leaves it
        inbox = new InboxDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        // Adds one geofence campaign to the inbox, so the Meine Coupons badge has an unviewed
        // entry to count.
        added = inbox.addLocationCampaign(new GeofenceData("44", 52.52, 13.405, 100, 0, 1, true, null, null,
                null, 0, 0, 44, 0, 0, 0, null, 0, 0, 0, 401, "Frische Brötchen", "Frischmarkt", "", 0, ""));
        openDrawer();
        TextView badge = (TextView) rows.getAdapter().getView(row("Meine Coupons"), null, rows)
                .findViewById(R.id.inbox_count_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge text must equal the DAO's own unviewed count, whatever other entries the
        // database already holds.
        assertEquals(String.valueOf(inbox.countUnviewed()), badge.getText().toString());
        assertEquals(InboxActivity.class.getName(), click("Meine Coupons").getComponent().getClassName());
        assertEquals(LocationAwarenessOptOutActivity.class.getName(), click("Unterwegs informiert").getComponent().getClassName());
        // The rating row starts an intent whose data is the store URI for the app's package.
        assertEquals(Uri.parse("market://details?id=com.solidmedia"), click("App bewerten").getData());
        assertEquals(OptionsILikeActivity.class.getName(), click("Gefällt mir").getComponent().getClassName());
        assertEquals(TermsAndConditionsActivity.class.getName(), click("AGB").getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click("Datenschutz").getComponent().getClassName());
        assertEquals(ImprintActivity.class.getName(), click("Impressum").getComponent().getClassName());
        assertEquals(DebugTesterActivity.class.getName(), click("Testeinstellungen").getComponent().getClassName());
        assertEquals(UserProfileActivity.class.getName(), click("Anmelden").getComponent().getClassName());
        assertNull(click("Einstellungen")); // a section header
    }

    @Test
    public void toolbarTitleFollowsTheDrawer() {
        openDrawer();
        TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
        assertEquals("Gettings", title.getText().toString()); // the screen's label
        // Closing the drawer switches the title back to the channel, and computeScroll drives the
        // close as it does in openDrawer.
        screen.drawerLayout.closeDrawer(Gravity.LEFT);
        AppHarness.runUntil("the closed drawer", () -> {
            screen.drawerLayout.computeScroll();
            return !screen.isDrawerOpen();
        });
        assertEquals("Alle Angebote", title.getText().toString()); // the channel again
    }
}
