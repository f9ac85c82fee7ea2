/*
 * Dialog button listener that starts the system location source settings screen from the
 * fragment's activity, so the user can change location settings.
 */
package de.evtetra.ui.campaign;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final CampaignDetailsFragment fragment;

    LocationSettingsClickListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.fragment = campaignDetailsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
