package de.evtetra.ui.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import de.evtetra.AppHarness;
import de.evtetra.stubs.StubServer;
import de.evtetra.workflow.campaign.CampaignDetailsActivity;
import de.evtetra.workflow.campaign.CampaignDetailsStartActivity;
import de.evtetra.workflow.campaign.CouponActivity;
import de.evtetra.workflow.campaign.GalleryGridViewActivity;
import de.evtetra.workflow.campaign.LocationDetailsActivity;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

/** The detail page of a campaign, opened through its deep link. */
@RunWith(RobolectricTestRunner.class)
public class CampaignDetailsPageTest {

    /**
     * Builds CampaignDetailsStartActivity with a VIEW intent on the deep link and runs its
     * lifecycle, then takes the detail activity from the next started intent and launches it. The
     * argument therefore carries the campaign id plus any query, for example "47?lid=202".
     * AppHarness.device() is called before anything is built.
     */
    private static CampaignDetailsActivity open(String campaign) {
        AppHarness.device();
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/" + campaign))).setup();
        return AppHarness.launch(AppHarness.nextStarted());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The action button whose headline is the given label (shown or, with four buttons, not). */
    private static View button(View root, String label) {
        // Depth-first search from root. A TextView whose text equals the label climbs its parents
        // to the view with id actionButtonContainer and returns that container's parent, which is
        // the clickable button. Visibility is never checked, so hidden buttons are found too. The
        // loop's instanceof test stops the search at leaf views, and null comes back when no view
        // in the tree carries the label.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(label)) {
            View v = root;
            while (v.getId() != R.id.actionButtonContainer) v = (View) v.getParent();
            return (View) v.getParent();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = button(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void showsTheOfferCopiesItsCodeAndOpensTheShop() {
        CampaignDetailsActivity page = open("47?lid=202");
        View root = page.findViewById(R.id.fragment_container);
        assertEquals("Kaffee-Coupon", text(root, R.id.headline));
        assertEquals("Code:", text(root, R.id.codePrefixTV));
        assertEquals("KAFFEE2", text(root, R.id.campaignCodeTV));
        assertEquals("Hohe Straße 100", text(root, R.id.address1TV));
        assertEquals("50667 Köln", text(root, R.id.address2TV));
        assertEquals("Gültig bis 31.12.2035", text(root, R.id.validTill));
        // The terms stay collapsed until their container is clicked, and the text appears only
        // later, so the test polls for it rather than asserting right after the click.
        assertEquals(View.GONE, root.findViewById(R.id.termsText).getVisibility());
        root.findViewById(R.id.termsContainerBtn).performClick();
        AppHarness.runUntil("the terms", () -> root.findViewById(R.id.termsText).getVisibility() == View.VISIBLE);
        assertEquals("Ein Coupon pro Besuch.", text(root, R.id.termsText));

        // The copy icon puts the code on the system clipboard as the first item of the primary
        // clip.
        root.findViewById(R.id.copyCodeIV).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KAFFEE2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The shop button starts LocationDetailsActivity; only the class of the started intent is
        // checked.
        root.findViewById(R.id.shopInfoBtn).performClick();
        assertEquals(LocationDetailsActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void couponOpensOnlyNearTheShop() {
        CampaignDetailsActivity page = open("47?lid=202");
        // The coupon button is found by the couponMessage string resource, not by a fixed label,
        // and the same view is clicked twice below.
        View coupon = button(page.findViewById(R.id.fragment_container), page.getString(R.string.couponMessage));
        // in Berlin, far from the café in Cologne
        coupon.performClick();
        // Far from the shop, the click shows an alert with the couponNotInsideReddemArea text. The
        // alert is dismissed so the second click runs without it.
        AppHarness.runUntil("the alert", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(page.getString(R.string.couponNotInsideReddemArea),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The reported location is moved to these coordinates next to the shop, and after that the
        // same click starts CouponActivity.
        AppHarness.setLocation(50.9381, 6.9571);
        coupon.performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        // a coupon without a timer shows no countdown
        CouponActivity opened = AppHarness.launch(next);
        assertFalse(opened.findViewById(R.id.validTillLL).isShown());
        assertTrue(opened.findViewById(R.id.validTitleTV).isShown());
    }

    @Test
    public void actionButtonsCallAddToCalendarPlayAndOpenTheWebPage() {
        // Campaign 44 is opened with source=Geofence. Its four action buttons are found by their
        // labels, and each one must start the matching outside intent.
        CampaignDetailsActivity page = open("44?lid=201&source=Geofence");
        View root = page.findViewById(R.id.fragment_container);
        // Counts the tracked events before any click, so the final wait looks only at the events
        // the clicks produce.
        int mark = StubServer.trackedEvents().size();

        button(root, "Tisch reservieren").performClick();
        Intent call = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+49 40 3500200", call.getDataString());

        button(root, page.getString(R.string.calendarMessage)).performClick();
        Intent calendar = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Jazz-Frühstück", calendar.getStringExtra(CalendarContract.Events.TITLE));

        button(root, "Rundgang").performClick();
        Intent video = AppHarness.nextStarted();
        assertEquals("video/mp4", video.getType());
        assertEquals("https://api.service.example/media/krone.mp4", video.getDataString());

        // browserTarget "blank": the outside browser
        button(root, "Speisekarte").performClick();
        Intent web = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://krone.example/karte?"));

        final int from = mark;
        // The events may arrive after the clicks, so the test polls until the events after the
        // mark hold all four item ids, 4410 to 4413. Their order is not checked, because the
        // joined list is searched as one string.
        AppHarness.runUntil("four tracked actions", () -> {
            String events = StubServer.trackedEvents().subList(from, StubServer.trackedEvents().size()).toString();
            return events.contains("\"itemId\":4410") && events.contains("\"itemId\":4411")
                    && events.contains("\"itemId\":4412") && events.contains("\"itemId\":4413");
        });
    }

    @Test
    public void galleryAndImageOpenInTheApp() {
        // Campaign 46 at location 501 offers a gallery button and an image button.
        CampaignDetailsActivity page = open("46?lid=501");
        View root = page.findViewById(R.id.fragment_container);

        button(root, "Kollektion ansehen").performClick();
        Intent gallery = AppHarness.nextStarted();
        assertEquals(GalleryGridViewActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery intent carries its items as a serializable list under gallery_items, and
        // three items are expected for this campaign.
        assertEquals(3, ((ArrayList<?>) gallery.getSerializableExtra("gallery_items")).size());

        button(root, "Schaufenster").performClick();
        Intent image = AppHarness.nextStarted();
        assertEquals(WebBrowseDetailsActivity.class.getName(), image.getComponent().getClassName());
        // The image opens inside the app in WebBrowseDetailsActivity, with its address under
        // web.browse.url.
        assertEquals("https://api.service.example/img/c46-window.png", image.getStringExtra("web.browse.url"));
    }

    @Test
    public void minimumAgeIsAskedOnce() {
        CampaignDetailsActivity page = open("46?lid=501");
        View root = page.findViewById(R.id.fragment_container);
        // Campaign 46 shows the minimum-age overlay straight away, with text naming 18. The yes
        // button hides it with GONE, not INVISIBLE.
        assertEquals(View.VISIBLE, root.findViewById(R.id.minAgeValMainId).getVisibility());
        assertTrue(text(root, R.id.minAgeValTextTV), text(root, R.id.minAgeValTextTV).contains("18"));
        root.findViewById(R.id.minAgeValYesBtn).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.minAgeValMainId).getVisibility());
    }
}
