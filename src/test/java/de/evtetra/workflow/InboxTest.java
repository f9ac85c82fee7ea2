/*
 * Walks a coupon through the inbox. A link to campaign 42 with item 4210 opens the coupon screen,
 * whose toolbar menu saves it. The drawer entry then opens the inbox, where the single row's texts
 * and flags are checked. A tap on the row must reopen the coupon with the same campaign, and a
 * long press followed by confirming must delete it. A last reopening shows the empty-inbox dialog,
 * which proves the delete reached storage and not only the list.
 */
package de.evtetra.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.evtetra.AppHarness;
import de.evtetra.model.Campaign;
import de.evtetra.ui.navi.drawer.NavItem;
import de.evtetra.workflow.campaign.CampaignDetailsStartActivity;
import de.evtetra.workflow.campaign.CouponActivity;

/** The inbox ("Meine Coupons" in the drawer) with a coupon saved from the coupon screen. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void savedCouponIsListedOpensOnTapAndIsDeletedAfterConfirming() {
        AppHarness.device();
        // setup takes the start activity through its lifecycle. The activity it launches is what
        // nextStarted returns next.
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/42/x/4210"))).setup();
        final CouponActivity coupon = AppHarness.launch(AppHarness.nextStarted());
        final Toolbar toolbar = (Toolbar) coupon.findViewById(R.id.toolbar);
        // The save item is only present once the toolbar menu has been inflated, which can happen
        // after setup. Clicking earlier would find no item.
        AppHarness.runUntil("the menu", () -> toolbar.getMenu().findItem(R.id.saveSubItem) != null);
        shadowOf(coupon).clickMenuItem(R.id.saveSubItem);

        InboxActivity inbox = openInbox(coupon);
        final ListView rows = (ListView) inbox.findViewById(R.id.list);
        // Rows are filled in asynchronously, so the test waits for exactly one child before
        // reading it.
        AppHarness.runUntil("the row", () -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Bis zu 50 % auf Sommermode", ((TextView) row.findViewById(R.id.headlineTV)).getText().toString());
        // The day count depends on today's date, so only the shape of the text is checked.
        assertTrue(((TextView) row.findViewById(R.id.expiresInTV)).getText().toString().matches("Läuft in \\d+ Tagen ab"));
        // saved by the user, so not marked new
        assertEquals(View.GONE, row.findViewById(R.id.newInboxItemView).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.couponOverlayFrame).getVisibility());

        // Position 0 fires the list's item-click listener exactly as a tap on the first row would.
        rows.performItemClick(row, 0, 0);
        Intent opened = AppHarness.nextStarted();
        assertEquals(CouponActivity.class.getName(), opened.getComponent().getClassName());
        // The coupon is reopened with the campaign whose index, 4210, came from the link, and
        // "from" marks the inbox as the caller.
        assertEquals(4210, ((Campaign) opened.getSerializableExtra("action.campaign.key")).getIndex());
        assertEquals("INBOX", opened.getStringExtra("from"));

        // The long-click listener is called directly for row 0. It only asks for confirmation, and
        // nothing is deleted until the positive button below.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        AppHarness.awaitDialog("Soll dieser Eintrag gelöscht werden?").getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        AppHarness.runUntil("the empty list", () -> rows.getChildCount() == 0);

        // A fresh inbox reads the stored items again, so the empty dialog can only come from the
        // deleted entry.
        openInbox(coupon);
        AppHarness.awaitDialog("Du hast noch keine Coupons gespeichert.");
    }

    /** The "Meine Coupons" row of the screen's drawer. */
    private static InboxActivity openInbox(Activity screen) {
        // Searched in the drawer of whichever screen is given, so the coupon screen's drawer
        // serves after the inbox has been opened.
        ListView drawer = (ListView) screen.findViewById(R.id.navigationListView);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // The entry is found by its NavItem id, not its row, so a reordered drawer still opens
            // the same screen. The loop keeps going after a match, so two entries with this id
            // would start two activities.
            if (((NavItem) drawer.getAdapter().getItem(i)).getId() == 31) {
                // A null view is accepted here, and the position is passed as both position and
                // id.
                drawer.performItemClick(null, i, i);
            }
        }
        // The drawer click only starts an intent, so the inbox is built from the next started
        // intent.
        return AppHarness.launch(AppHarness.nextStarted());
    }
}
