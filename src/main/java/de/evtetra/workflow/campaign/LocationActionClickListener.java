package de.evtetra.workflow.campaign;

import android.view.View;

/**
 * Only hands the tap to the activity, which builds its navigation items.
 */
class LocationActionClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    LocationActionClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.buildNaviItems();
    }

}
