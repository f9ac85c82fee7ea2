/*
 * Sends the activity's selected location back to its caller as RESULT_OK and closes the activity.
 */
package de.evtetra.workflow.campaign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LocationSelectClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    LocationSelectClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        final Intent intent = new Intent();
        // The result intent carries only the location, under "selected_location".
        intent.putExtra("selected_location", activity.selectedLocation);
        
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        
    }

}
