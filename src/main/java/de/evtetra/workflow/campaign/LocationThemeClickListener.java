/*
 * Opens the location list after picking its theme from the campaign: luxury campaigns get
 * Gettings_Luxus, all others Gettings_WithActionBar.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import com.solidmedia.R;

class LocationThemeClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    LocationThemeClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {

        if (activity.campaign.isLuxury())
            activity.getThemeManager().setThemeId(R.style.Gettings_Luxus);
        else
            activity.getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
        
        // The theme id is set on the manager before the list is shown.
        activity.showLocationList(activity.locations);
        
    }

}
