/*
 * Click listener that switches the activity's theme manager to the Gettings_Luxus style before
 * asking the fragment to add a calendar event for the bound offer.
 */
package de.evtetra.ui.campaign;

import android.view.View;

import com.solidmedia.R;

import de.evtetra.model.Campaign;

class LuxusThemeOfferClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;
    private final Campaign offer;

    LuxusThemeOfferClickListener(CampaignDetailsFragment campaignDetailsFragment, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.getThemeManager().setThemeId(R.style.Gettings_Luxus);
        this.fragment.addCalendarEvent(this.offer);
    }
}
