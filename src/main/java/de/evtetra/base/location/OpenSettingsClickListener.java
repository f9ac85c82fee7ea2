/*
 * Handles the positive button of FusedLocationManager's location-settings dialog by opening the
 * system location source settings with startActivityForResult. For that cast to work, the context
 * given at construction must be an Activity.
 */
package de.evtetra.base.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsClickListener implements DialogInterface.OnClickListener
{
    final FusedLocationManager owner;
    private final Context context;

    OpenSettingsClickListener(FusedLocationManager owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) context).startActivityForResult(gpsOptionsIntent, 1224);
    }
}
