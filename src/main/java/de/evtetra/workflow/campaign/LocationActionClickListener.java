package de.evtetra.workflow.campaign;

import android.view.View;

/**
 * Only hands the tap to the activity, which opens the route to the selected place.
 */
class LocationActionClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    LocationActionClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openRoute();
    }

}
