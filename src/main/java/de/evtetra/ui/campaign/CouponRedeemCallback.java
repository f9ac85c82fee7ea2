package de.evtetra.ui.campaign;

import android.content.Intent;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignResult;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.workflow.campaign.CouponActivity;

/**
 * Depending on openCouponScreen, either opens the coupon screen or copies fresh counters into the
 * current campaign's action.
 */
class CouponRedeemCallback implements de.evtetra.campaign.CampaignLoadCallback {
    private final boolean openCouponScreen;
    private final Campaign offer;
    final CampaignDetailsFragment fragment;

    CouponRedeemCallback(CampaignDetailsFragment campaignDetailsFragment, boolean openCouponScreen, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.openCouponScreen = openCouponScreen;
        this.offer = offer;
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
        // Only the first offer is used. It may be null in the coupon screen branch and is passed as an
        // extra anyway.
        Listing listing = (Listing) campaignResult.getOffers().get(0);
        if (this.openCouponScreen) {
            // Theme follows campaign's luxury flag and is set before the coupon intent is built.
            if (this.fragment.campaign.isLuxury()) {
                this.fragment.activity.getThemeManager().setThemeId(R.style.Gettings_Luxus);
            } else {
                this.fragment.activity.getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
            }
            Intent newIntent = this.fragment.activity.newIntent(CouponActivity.class);
            newIntent.putExtra("from", this.fragment.title);
            newIntent.putExtra("redeem.campaign.key", listing);
            newIntent.putExtra("action.campaign.key", this.offer);
            // A detached fragment cannot start activities for result. The result returns with
            // request code 1337.
            if (this.fragment.isAdded()) {
                this.fragment.startActivityForResult(newIntent, 1337);
            }
        } else if (listing != null && this.fragment.getCampaign() != null) {
            Campaign loadedAction = this.fragment.findCouponAction(listing, this.offer);
            Campaign currentAction = this.fragment.findCouponAction(this.fragment.getCampaign(), this.offer);
            // Only the user and total redemptions are copied from the loaded action. The current
            // action object is kept.
            currentAction.setUserRedemptions(loadedAction.getUserRedemptions());
            currentAction.setTotalRedemptions(loadedAction.getTotalRedemptions());
            if (this.fragment.pagerItems != null) {
                // Removing before re-adding avoids leaving a second entry for the same campaign.
                this.fragment.pagerItems.remove(this.fragment.getCampaign());
                this.fragment.pagerItems.add(this.fragment.getCampaign());
            }
        }
    }

    /**
     * Errors are ignored and nothing is shown.
     */
    public void onCampaignError(CampaignResult campaignResult) {
    }
}
