/*
 * Click listener that opens the location details screen for the product fragment's campaign. It
 * passes the campaign and a from_catalog flag of true, which is the extra name
 * ProductListClickListener reads from its activity intent.
 */
package de.evtetra.ui.campaign;

import android.content.Intent;
import android.view.View;

import de.evtetra.workflow.campaign.LocationDetailsActivity;

class LocationDetailsClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    LocationDetailsClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent newIntent = this.fragment.baseActivity.newIntent(LocationDetailsActivity.class);
        newIntent.putExtra("campaign", this.fragment.campaign);
        newIntent.putExtra("from_catalog", true);
        this.fragment.startActivity(newIntent);
    }
}
