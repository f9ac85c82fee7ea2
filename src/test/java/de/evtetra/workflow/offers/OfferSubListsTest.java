/*
 * Checks three ways into the offer-detail slider from a list that another screen opens: a product
 * page's prospect list, a campaign's offers under its advertiser, and the offers at one map place.
 * Each test loads offers, hands a list to the next screen, either through a click or through the
 * "preloaded.campaigns.list" app attribute, and then clicks the second row. shownBy then checks
 * that the slider intent points at the matching entity. It reads the slider's items from the
 * "slider.campaign.list" attribute and the start position from the "base_item_pos" extra, so it is
 * only meaningful after the row click that set both.
 */
package de.evtetra.workflow.offers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.campaign.ProductDetailFragment;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.workflow.product.ProductDetailStarterActivity;

/** The lists that other screens open: a business's products, a campaign's offers, a place's offers. */
@RunWith(RobolectricTestRunner.class)
public class OfferSubListsTest {

    /** The offer that the detail slider opened by the intent shows first. */
    @SuppressWarnings("unchecked")
    private static Entity shownBy(Intent slider) {
        // Checking the target class first makes a wrong screen fail with a plain mismatch rather
        // than a cast or index error below; a missing position extra falls back to -1, which makes
        // get throw.
        assertEquals(BaseItemSliderActivity.class.getName(), slider.getComponent().getClassName());
        return ((List<Entity>) GettingsApp.getInstance().getAttribute("slider.campaign.list"))
                .get(slider.getIntExtra("base_item_pos", -1));
    }

    @Test
    public void aProductPageListsAllProductsOfTheBusiness() {
        AppHarness.device();
        // The deep link opens the starter activity, which starts the slider in turn; nextStarted
        // hands over that intent so launch can build the slider from it.
        Robolectric.buildActivity(ProductDetailStarterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://product/3/x/43?source=Push"))).setup();
        final BaseItemSliderActivity slider = AppHarness.launch(AppHarness.nextStarted());
        // A one-element array lets the lambda store the fragment it finds, since a lambda may only
        // capture effectively final locals.
        final Fragment[] page = new Fragment[1];
        AppHarness.runUntil("the product page", () -> {
            List<Fragment> pages = slider.getSupportFragmentManager().getFragments();
            // getFragments may be null before any fragment is added, so an empty list is used and
            // the wait simply goes on.
            for (Fragment f : pages != null ? pages : new ArrayList<Fragment>()) {
                // Only the page the user sees counts, and only once its headline has text, so the
                // button clicked below belongs to a loaded product page.
                if (f instanceof ProductDetailFragment && f.getUserVisibleHint() && f.getView() != null
                        && ((TextView) f.getView().findViewById(R.id.productHeadlineTV)).length() > 0) page[0] = f;
            }
            return page[0] != null;
        });
        page[0].getView().findViewById(R.id.gotoProspectListBtn).performClick();
        final ProductProspectListActivity products = AppHarness.launch(AppHarness.nextStarted());
        // the four products on the two pages of campaign 43's prospect
        AppHarness.runUntil("the products", () -> products.getOffers().size() == 4);
        List<String> headlines = new ArrayList<>();
        for (Entity e : products.getOffers()) {
            headlines.add(((ContentItem) e).getHeadline());
        }
        // The string compares the headlines in order, so products that arrive in another order
        // fail as well as a missing one.
        assertEquals("[Erdbeeren 500 g, Vollkornbrot 750 g, Kaffee Crema 1 kg, Olivenöl extra vergine 0,75 l]", headlines.toString());
        products.listView.performItemClick(null, 1, 1);
        assertEquals(products.getOffers().get(1), shownBy(AppHarness.nextStarted()));
    }

    @Test
    public void theOffersOfACampaignAreListedUnderItsAdvertiser() {
        AppHarness.device();
        final OfferListActivity list = AppHarness.openChannel("standard");
        AppHarness.runUntil("the offers", () -> list.countSearchableOffers() == 5 && !list.loading);
        // The cast needs the standard channel's first offer to be a Listing; its rating info gives
        // the advertiser name that the toolbar shows.
        Listing first = (Listing) list.getOffers().get(0);
        // as the campaign launcher opens it once a campaign's offers at one place are loaded
        GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", new ArrayList<Entity>(list.getOffers().subList(0, 2)));
        Intent intent = list.newIntent(OfferCampaignsActivity.class);
        intent.putExtra("campaign", first);
        OfferCampaignsActivity campaigns = AppHarness.launch(intent);
        assertEquals(first.getRatingInfo().getName(), ((TextView) campaigns.findViewById(R.id.toolbar_title)).getText().toString());
        ListView rows = (ListView) campaigns.findViewById(R.id.list);
        // The screen takes its rows from the attribute, so two rows match the two copied offers.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        assertEquals(list.getOffers().get(1), shownBy(AppHarness.nextStarted()));
    }

    @Test
    public void theOffersAtOneMapPlaceAreListed() {
        AppHarness.device();
        final OfferListActivity list = AppHarness.openChannel("standard");
        AppHarness.runUntil("the offers", () -> list.countSearchableOffers() == 5 && !list.loading);
        // 44 and 47 run at the same places; the map (whose pins hold one place each in the data
        // here) opens the list of such a place this way
        ArrayList<Listing> place = new ArrayList<>();
        for (Entity e : list.getOffers()) {
            // The loop keeps list order, so place.get(1) is whichever of 44 and 47 comes later in
            // the channel's list.
            if (e.getId() == 44 || e.getId() == 47) place.add((Listing) e);
        }
        GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", place);
        // The intent gets no campaign extra: the rows come only from the attribute set above.
        OfferSameLocationActivity same = AppHarness.launch(list.newIntent(OfferSameLocationActivity.class));
        ListView rows = (ListView) same.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        assertEquals(place.get(1), shownBy(AppHarness.nextStarted()));
    }
}
