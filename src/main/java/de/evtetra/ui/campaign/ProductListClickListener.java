/*
 * Click listener on the product detail screen. Depending on how the screen was opened, it either
 * opens the product prospect list for the current product and campaign or goes back.
 */
package de.evtetra.ui.campaign;

import android.content.Intent;
import android.view.View;

import de.evtetra.workflow.DisplayMode;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.SortOrder;
import de.evtetra.workflow.offers.ProductProspectListActivity;

class ProductListClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    ProductListClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A missing from_catalog extra counts as true, so only an explicit false takes the back
        // path.
        if (this.fragment.baseActivity.getIntent().getBooleanExtra("from_catalog", true)) {
            Intent newIntent = this.fragment.baseActivity.newIntent(ProductProspectListActivity.class);
            newIntent.putExtra("selected_product", this.fragment.product);
            newIntent.putExtra("selected_channel", new SearchCriteria(this.fragment.campaign.getRatingInfo().getName(), "", Integer.valueOf(1), "", DisplayMode.LIST, SortOrder.PRODUCT, false, false, false, false, false, false, false, false, Integer.valueOf(10), Integer.valueOf(0)));
            this.fragment.startActivity(newIntent);
            return;
        }
        // Reached only when from_catalog is false. The activity's own back handling takes over.
        this.fragment.baseActivity.onBackPressed();
    }
}
