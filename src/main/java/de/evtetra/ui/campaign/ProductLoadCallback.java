/*
 * Load callback for the product detail fragment. On success it stores the first loaded offer as
 * the campaign, looks the requested product up in it, binds it and tracks the page. A missing
 * product shows an error, and a missing campaign closes the screen.
 */
package de.evtetra.ui.campaign;

import android.widget.Toast;

import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Listing;
import de.evtetra.ui.base.BaseActivity;

/**
 * Receives a loaded campaign and binds the product with productId into the fragment.
 */
class ProductLoadCallback implements CampaignLoadCallback {
    private final int productId;
    final ProductDetailFragment fragment;

    ProductLoadCallback(ProductDetailFragment fragment, int productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onFailure(CampaignResult outcome) {
        onCampaignError(outcome);
    }

    @Override
    public void onSuccess(CampaignResult outcome) {
        onCampaignLoaded(outcome);
    }

    public void onCampaignLoaded(CampaignResult campaignResult) {
        // The campaign field is overwritten before the null check, so a null first offer also
        // clears it.
        this.fragment.campaign = (Listing) campaignResult.getOffers().get(0);
        if (this.fragment.campaign != null) {
            ContentItem foundProduct = this.fragment.findProduct(this.productId);
            if (foundProduct != null) {
                this.fragment.product = foundProduct;
                this.fragment.bindProduct();
                // Page tracking needs the fragment to be both user-visible and attached, because
                // it casts getActivity to BaseActivity.
                if (this.fragment.userVisible && this.fragment.isAdded()) {
                    ((BaseActivity) this.fragment.getActivity()).trackPage(this.fragment.createTrackingEvent());
                    return;
                }
                return;
            }
            // An unknown productId keeps the screen open and shows an error instead.
            this.fragment.showError("Ung\u00fcltiges Produkt!");
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "Kampagne existiert nicht", Toast.LENGTH_SHORT).show();
        this.fragment.baseActivity.finish();
    }

    public void onCampaignError(CampaignResult campaignResult) {
        // The status message from the failed result is shown unchanged.
        this.fragment.showError(campaignResult.getStatus().getMessage());
    }
}
