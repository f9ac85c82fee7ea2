/*
 * Follows a coupon deep link to the branch screen of the coupon's shop, checks what it shows and
 * what its taps start, then switches to another branch and returns it. One LocationDetailsActivity
 * is kept throughout. Robolectric shadows capture the intents it starts and feed a result back to
 * it, as the system would do after the branch list closes. The helpers started and text read, by
 * view id, what a tap starts and what a view shows.
 */
package de.evtetra.workflow.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import de.evtetra.AppHarness;
import de.evtetra.model.Place;
import de.evtetra.workflow.location.LocationListActivity;

/** The branch of a campaign, opened as the shop of its coupon, and the choice of another branch. */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailsTest {

    @Test
    public void shopInfoOfTheCouponShowsTheBranchAndAnotherBranchIsTakenOver() {
        AppHarness.device();
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/42/x/4210"))).setup();
        CouponActivity coupon = AppHarness.launch(AppHarness.nextStarted());
        final Toolbar toolbar = (Toolbar) coupon.findViewById(R.id.toolbar);
        // The toolbar menu is filled in after the activity starts, so the shop item is clicked
        // only once it exists.
        AppHarness.runUntil("the menu", () -> toolbar.getMenu().findItem(R.id.shopSubItem) != null);
        shadowOf(coupon).clickMenuItem(R.id.shopSubItem);
        final LocationDetailsActivity branch = AppHarness.launch(AppHarness.nextStarted());
        final LinearLayout buttons = (LinearLayout) branch.findViewById(R.id.bottom_buttons);
        // Three children in the bottom bar show that the places have loaded; the buttons are then
        // addressed by index: 2 starts the route, 1 opens the branch list, and 3 takes over the
        // branch.
        AppHarness.runUntil("the places", () -> buttons.getChildCount() == 3);

        // Joining the five fields with " | " checks them in one comparison, so a mismatch shows
        // every field at once.
        assertEquals("Rathausstraße 5 | 10178 Berlin | Tel. +49 30 2400100 | Mail: berlin@weber.example | Web: https://weber.example",
                text(branch, R.id.address1) + " | " + text(branch, R.id.address2) + " | " + text(branch, R.id.phone)
                        + " | " + text(branch, R.id.emailTV) + " | " + text(branch, R.id.webTV));
        assertEquals(View.GONE, branch.findViewById(R.id.locationDesc).getVisibility());
        assertEquals("Sonntags geschlossen", text(branch, R.id.businessCommentTitleTV));
        assertTrue(text(branch, R.id.businessHoursTV).startsWith("Mo.: 10:00 - 20:00 Uhr\n"));
        SupportMapFragment map = (SupportMapFragment) branch.getSupportFragmentManager()
                .findFragmentById(R.id.mapFragmentPlaceholder);
        // The first map marker sits at the branch's latitude; the delta of 1e-6 absorbs
        // floating-point rounding.
        assertEquals(52.519, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-6);
        // Phone, mail and web taps each start an intent whose data is the tel:, mailto: or web URI
        // of the shown value.
        assertEquals("tel:+49 30 2400100", started(branch, R.id.phone).getDataString());
        assertEquals("mailto:berlin@weber.example", started(branch, R.id.emailTV).getDataString());
        assertEquals("https://weber.example", started(branch, R.id.webTV).getDataString());

        buttons.getChildAt(2).performClick();
        // The route is started for a result; its daddr query parameter carries the branch's
        // coordinates as "latitude,longitude".
        Uri route = shadowOf(branch).getNextStartedActivityForResult().intent.getData();
        assertEquals("maps.google.com", route.getHost());
        assertEquals("52.519,13.409", route.getQueryParameter("daddr"));

        buttons.getChildAt(1).performClick();
        // The branch list is started for a result. Launching its intent by hand and later passing
        // the list's result code and intent to receiveResult stands in for the system's delivery.
        IntentForResult overview = shadowOf(branch).getNextStartedActivityForResult();
        LocationListActivity list = AppHarness.launch(overview.intent);
        ListView rows = (ListView) list.findViewById(R.id.loc_list);
        assertEquals(2, rows.getAdapter().getCount());
        // The order of the two places is not assumed: the Hamburg row is index 0 if the first
        // place's city is Hamburg, otherwise 1.
        int hamburg = "Hamburg".equals(((Place) rows.getAdapter().getItem(0)).getCity()) ? 0 : 1;
        // The row view is built through the adapter and clicked, which selects that place and sets
        // the list's result.
        rows.getAdapter().getView(hamburg, null, rows).performClick();
        shadowOf(branch).receiveResult(overview.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Once the result has arrived, the branch screen shows the chosen branch's address in
        // place of the Berlin one.
        assertEquals("Mönckebergstraße 7", text(branch, R.id.address1));

        buttons.getChildAt(3).performClick();
        assertTrue(branch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(branch).getResultCode());
        // The screen finishes with RESULT_OK and hands back the chosen Place as a serializable
        // extra under "selected_location".
        assertEquals(102, ((Place) shadowOf(branch).getResultIntent().getSerializableExtra("selected_location")).getPlaceId());
    }

    /** Taps the view and returns what the app starts for it. */
    private static Intent started(Activity activity, int id) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what this click started, or null if nothing was started.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the shown text of the view with this id; the cast fails if that view is no TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
