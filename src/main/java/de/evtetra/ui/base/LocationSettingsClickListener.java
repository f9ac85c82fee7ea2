/*
 * Opens the system location source settings; request code 1224 makes BaseActivity.onActivityResult
 * start timed location updates if location is on once the user returns.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    LocationSettingsClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int id) {
        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(gpsOptionsIntent, 1224);
    }
}
