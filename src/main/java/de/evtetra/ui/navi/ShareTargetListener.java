/*
 * Called when the user picks an app from the share provider. It passes a campaign_to_ event naming
 * that app's package to the activity's trackEvent, then returns false.
 */
package de.evtetra.ui.navi;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {

    final BaseItemSliderActivity activity;

    ShareTargetListener(BaseItemSliderActivity baseItemSliderActivity) {
        activity = baseItemSliderActivity;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        activity.trackEvent(String.format("campaign_to_%1$s::", intent.getComponent().getPackageName(), activity.campaign.getId()));
        return false;

    }
}
