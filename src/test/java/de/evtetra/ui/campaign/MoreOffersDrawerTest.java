/*
 * Checks the right-hand drawer of the offer slider, which lists a shop's other offers. Opening
 * campaign 44 from the standard list must fill the drawer with its one sibling offer. Tapping that
 * offer must start a fresh slider on it, this time without the drawer.
 */
package de.evtetra.ui.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.model.Entity;
import de.evtetra.ui.navi.BaseItemSliderActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreOffersDrawerTest {

    @Test
    public void drawerListsTheOtherOffersOfTheShopAndOpensOne() {
        AppHarness.device();
        // 44, Café Krone, which shares its shops with 47
        AppHarness.tapRowOf(AppHarness.openChannel("standard"), 44);

        final BaseItemSliderActivity slider = AppHarness.launch(AppHarness.nextStarted());
        final ListView more = (ListView) slider.findViewById(R.id.moreOfferList);
        // The list is filled asynchronously, so the wait ends only when the adapter exists and
        // holds exactly one offer.
        AppHarness.runUntil("the other offers", () -> more.getAdapter() != null && more.getAdapter().getCount() == 1);
        DrawerLayout drawer = (DrawerLayout) slider.findViewById(R.id.sliderDrawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.RIGHT));
        // the visible page's hint: the pages beside it (one more when a listing ad sits in the list) have their own
        TextView hint = null;
        for (Fragment f : slider.getSupportFragmentManager().getFragments()) {
            // Several detail fragments live at once; only the one with the user-visible hint is
            // the page on screen.
            if (f instanceof CampaignDetailsFragment && f.getUserVisibleHint()) hint = (TextView) f.getView().findViewById(R.id.moreOffersTV);
        }
        assertTrue(hint.getText().toString().contains("Café Krone"));

        more.performItemClick(null, 0, 0);
        Intent next = AppHarness.nextStarted();
        assertEquals(BaseItemSliderActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so the extra must be present and false for the assertion to
        // pass.
        assertFalse(next.getBooleanExtra("show_more_offers", true));
        // The new slider reads its offers from the app-wide attribute slider.campaign.list, and
        // base_item_pos indexes into that list. A missing extra gives -1, which makes the lookup
        // fail.
        List<Entity> offers = (List<Entity>) GettingsApp.getInstance().getAttribute("slider.campaign.list");
        assertEquals(47, offers.get(next.getIntExtra("base_item_pos", -1)).getId());
    }
}
