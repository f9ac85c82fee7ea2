/*
 * Follows a product deep link from outside the app to the product page in the item slider. It
 * checks the shown price, old price, description and validity, then the three buttons for shop
 * details, prospect list and prospect. The link is first resolved through the package manager to
 * prove the starter activity is registered for it. The starter then starts the slider, and the
 * test waits for the visible product fragment before reading its views.
 */
package de.evtetra.ui.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.stubs.StubServer;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.workflow.campaign.LocationDetailsActivity;
import de.evtetra.workflow.offers.ProductProspectListActivity;
import de.evtetra.workflow.product.ProductDetailStarterActivity;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void productLinkShowsThePriceAndLeadsToShopListAndProspect() {
        AppHarness.device();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://product/3/x/43?source=Push"));
        assertEquals(ProductDetailStarterActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ProductDetailStarterActivity.class, link).setup();
        final BaseItemSliderActivity slider = AppHarness.launch(AppHarness.nextStarted());
        // A one-element array lets the lambda hand the found fragment back to the test.
        final Fragment[] product = new Fragment[1];
        AppHarness.runUntil("the product", () -> {
            List<Fragment> pages = slider.getSupportFragmentManager().getFragments();
            // getFragments may return null before any fragment is added, and the empty list keeps
            // the loop from failing then. A fragment counts only once it is visible and its
            // headline is filled, so the wait also covers the data load.
            for (Fragment f : pages != null ? pages : java.util.Collections.<Fragment>emptyList()) {
                if (f instanceof ProductDetailFragment && f.getUserVisibleHint()
                        && text(f.getView(), R.id.productHeadlineTV).length() > 0) product[0] = f;
            }
            return product[0] != null;
        });
        View page = product[0].getView();
        assertEquals("Kaffee Crema 1 kg", text(page, R.id.productHeadlineTV));
        // The price pattern accepts either a dot or a comma, so the test holds whichever decimal
        // separator the formatting locale uses.
        assertTrue(text(page, R.id.productPriceTV), text(page, R.id.productPriceTV).matches(".*9[.,]99.*"));
        TextView old = (TextView) page.findViewById(R.id.otherPriceTV);
        assertTrue(old.getText().toString(), old.getText().toString().startsWith("statt ") && old.getText().toString().matches(".*12[.,]99.*"));
        // The old price must be drawn struck through, which shows as the strike-through paint
        // flag.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Arabica und Robusta", text(page, R.id.productDescriptionTV));
        assertTrue(text(page, R.id.productValidUntilTV).endsWith("31.12.2035"));

        page.findViewById(R.id.shopInfoBtn).performClick();
        Intent shop = AppHarness.nextStarted();
        assertEquals(LocationDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // from_catalog is true when the shop is opened from the product page, whereas the slider's
        // shop menu item sends false.
        assertTrue(shop.getBooleanExtra("from_catalog", false));

        page.findViewById(R.id.gotoProspectListBtn).performClick();
        assertEquals(ProductProspectListActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        // Counts the tracked events before the prospect click, so the wait checks only new ones.
        final int mark = StubServer.trackedEvents().size();
        page.findViewById(R.id.gotoProspectBtn).performClick();
        Intent prospect = AppHarness.nextStarted();
        assertEquals(WebBrowseDetailsActivity.class.getName(), prospect.getComponent().getClassName());
        assertTrue(prospect.getStringExtra("web.browse.url"), prospect.getStringExtra("web.browse.url").startsWith("https://frischmarkt.example/prospekt"));
        // The prospect intent carries the source Product_detail, while the tracked view event is
        // expected with the source Product.
        assertEquals("Product_detail", prospect.getStringExtra("source"));
        AppHarness.runUntil("the prospect view", () -> {
            List<String> events = StubServer.trackedEvents();
            return events.subList(mark, events.size()).toString().contains("\"source\":\"Product\"");
        });
    }
}
