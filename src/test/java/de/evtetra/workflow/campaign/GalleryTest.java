/*
 * Drives the gallery flow of campaign 46 under Robolectric, from a deep link through the details
 * screen and the picture grid to the full-screen pager. Each screen opens when AppHarness launches
 * the intent the previous screen started, so the steps must run in this order. The private find
 * helper locates views by their shown text, because the gallery button and the picture label are
 * matched by text and not by id.
 */
package de.evtetra.workflow.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.evtetra.AppHarness;

/** The gallery action of campaign 46: its grid of pictures, then one picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void galleryButtonShowsTheGridAndATapShowsThatPictureFullScreen() {
        AppHarness.device();
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/46"))).setup();
        final Activity details = AppHarness.launch(AppHarness.nextStarted());
        // The details screen fills in asynchronously, so the test waits until a view with the
        // button's text exists before it looks the view up again.
        AppHarness.runUntil("the gallery button", () -> find(details.getWindow().getDecorView(), "Kollektion ansehen") != null);
        View button = find(details.getWindow().getDecorView(), "Kollektion ansehen");
        // The matched TextView can be just a label inside a clickable container, so the loop
        // climbs through the parents until it reaches the view that holds the click listener.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();

        GalleryGridViewActivity grid = AppHarness.launch(AppHarness.nextStarted());
        final GridView pictures = (GridView) grid.findViewById(R.id.galleryGridview);
        // Three grid children means all pictures are laid out; clicking position 1 picks the
        // second picture, and the pager must then open at that same index.
        AppHarness.runUntil("the pictures", () -> pictures.getChildCount() == 3);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);

        GalleryFullscreenSlidingActivity fullscreen = AppHarness.launch(AppHarness.nextStarted());
        final ViewPager pager = (ViewPager) fullscreen.findViewById(R.id.galleryFullscreenPager);
        AppHarness.runUntil("the pages", () -> pager.getChildCount() > 0);
        // The pager's adapter holds all three pictures, while its current item is the one that was
        // tapped.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(find(pager, "Taucheruhr"));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. A view that is no ViewGroup ends the loop at once, so leaves that don't match return
     * null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
