/*
 * Click listener that opens the selected offer's mobile URL in the in-app browser for the product
 * detail screen. It first tracks a prospect view under the product's action id.
 */
package de.evtetra.ui.campaign;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import de.evtetra.model.Campaign;
import de.evtetra.params.ParamsRequest;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

class WebActionClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    WebActionClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fresh Campaign holding only the product's action id as index and the type "Prospect"
        // is built here just for tracking.
        Campaign listing = new Campaign();
        listing.setIndex(this.fragment.product.getActionId());
        listing.setType("Prospect");
        // trackProspectView runs before the offer check, so it happens even when no offer is selected
        // and only the toast follows.
        this.fragment.trackProspectView(listing);
        if (this.fragment.selectedOffer != null) {
            String url = this.fragment.selectedOffer.getMobileUrl();
            ParamsRequest paramsRequest = new ParamsRequest(this.fragment.baseActivity, url, this.fragment.selectedOffer.getLinkParameters(), this.fragment.campaign, this.fragment.selectedOffer, this.fragment.title);
            String temp = paramsRequest.getUrl();
            if (!temp.startsWith("http")) {
                url = "http://" + temp;
            } else {
                url = temp;
            }
            Intent newIntent = this.fragment.baseActivity.newIntent(WebBrowseDetailsActivity.class);
            newIntent.putExtra("web.browse.url", url);
            newIntent.putExtra("web.browse.title", this.fragment.campaign.getRatingInfo().getName());
            newIntent.putExtra("source", "Product_detail");
            newIntent.putExtra("campaign", this.fragment.campaign);
            this.fragment.startActivity(newIntent);
            return;
        }
        // Without a selected offer, only this toast is shown and nothing is opened.
        Toast.makeText(this.fragment.getActivity(), "No catalog action!", Toast.LENGTH_LONG).show();
    }
}
