package de.evtetra.ui.campaign;

import android.content.Intent;

import com.solidmedia.R;

import de.evtetra.base.result.Outcome;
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
    final CampaignDetailsFragment activity;

    CouponRedeemCallback(CampaignDetailsFragment campaignDetailsFragment, boolean openCouponScreen, Campaign offer) {
        this.activity = campaignDetailsFragment;
        this.openCouponScreen = openCouponScreen;
        this.offer = offer;
    }

    @Override
    public void onFailure(CampaignResult outcome) {
        onCampaignError((CampaignResult) outcome);
    }

    @Override
    public void onSuccess(CampaignResult outcome) {
        onCampaignLoaded((CampaignResult) outcome);
    }

    public void onCampaignLoaded(CampaignResult campaignResult) {
        // Only the first offer is used. It may be null in the coupon screen branch and is passed as an
        // extra anyway.
        Listing listing = (Listing) campaignResult.getOffers().get(0);
        if (this.openCouponScreen) {
            // Theme follows campaign's luxury flag and is set before the coupon intent is built.
            if (this.activity.campaign.isLuxury()) {
                this.activity.activity.getThemeManager().setThemeId(R.style.Gettings_Luxus);
            } else {
                this.activity.activity.getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
            }
            Intent newIntent = this.activity.activity.newIntent(CouponActivity.class);
            newIntent.putExtra("from", this.activity.title);
            newIntent.putExtra("redeem.campaign.key", listing);
            newIntent.putExtra("action.campaign.key", this.offer);
            // A detached fragment cannot start activities for result. The result returns with
            // request code 1337.
            if (this.activity.isAdded()) {
                this.activity.startActivityForResult(newIntent, 1337);
            }
        } else if (listing != null && this.activity.getCampaign() != null) {
            Campaign loadedAction = this.activity.findCouponAction(listing, this.offer);
            Campaign currentAction = this.activity.findCouponAction(this.activity.getCampaign(), this.offer);
            // Only the user and total redemptions are copied from the loaded action. The current
            // action object is kept.
            currentAction.setUserRedemptions(loadedAction.getUserRedemptions());
            currentAction.setTotalRedemptions(loadedAction.getTotalRedemptions());
            if (this.activity.pagerItems != null) {
                // Removing before re-adding avoids leaving a second entry for the same campaign.
                this.activity.pagerItems.remove(this.activity.getCampaign());
                this.activity.pagerItems.add(this.activity.getCampaign());
            }
        }
    }

    /**
     * Errors are ignored and nothing is shown.
     */
    public void onCampaignError(CampaignResult campaignResult) {
    }
}
