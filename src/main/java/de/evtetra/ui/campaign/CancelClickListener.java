/*
 * Dialog button listener that keeps a campaign details fragment reference but takes no action of
 * its own when clicked.
 */
package de.evtetra.ui.campaign;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CampaignDetailsFragment fragment;

    CancelClickListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.fragment = campaignDetailsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
