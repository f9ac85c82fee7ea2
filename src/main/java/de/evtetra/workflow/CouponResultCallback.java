package de.evtetra.workflow;

import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;

/**
 * Handles one campaign load for a coupon id. It starts the matching campaign, or falls back to
 * showing the listing.
 */
class CouponResultCallback implements CampaignLoadCallback {
    final InboxActivity activity;
    private final int couponId;
    private final String cause;

    CouponResultCallback(InboxActivity activity, int couponId, String cause) {
        this.activity = activity;
        this.couponId = couponId;
        this.cause = cause;
    }

    @Override
    public void onFailure(CampaignResult outcome) {
        handleError(outcome);
    }

    @Override
    public void onSuccess(CampaignResult outcome) {
        handleSuccess(outcome);
    }

    public void handleSuccess(CampaignResult successResult) {
        // Only the first offer is used. Null offers do nothing, and an empty list makes get(0)
        // throw.
        if (successResult.getOffers() != null) {
            Listing listing = (Listing) successResult.getOffers().get(0);

            Campaign item = activity.findCampaignItemById(listing, couponId);
            if (item != null) {
                activity.startCampaign(listing, item, cause);
            } else {
                //unable to find campaign item for some reason,
                // but still show something?
                activity.showCampaign(listing, cause);
            }
        }
    }

    public void handleError(CampaignResult errorResult) {
        // The activity's own handling comes first. A dialog is shown only if it declines, and
        // without a dialog manager the error is dropped.
        if (!activity.handleServiceError(errorResult)) {
            if (activity.dialogManager != null)  {
                activity.dialogManager.showDefaultError(errorResult);
            }
        }
    }
}
