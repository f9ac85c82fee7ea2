/*
 * Handles the cancel button of the location-settings dialog; its empty onClick means the press
 * only dismisses the dialog, as AlertDialog does for any button.
 */
package de.evtetra.base.location;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final FusedLocationManager owner;

    CancelClickListener(FusedLocationManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
