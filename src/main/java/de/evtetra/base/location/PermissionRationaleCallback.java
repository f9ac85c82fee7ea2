/*
 * Answers the rationale dialog that checkPermissions shows. Confirming asks for fine and coarse
 * location from the manager's current context, which must be an Activity. Declining calls
 * onFinished on the listener, if one is set, and stores no pending request.
 */
package de.evtetra.base.location;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import de.evtetra.ui.base.DialogCallback;

class PermissionRationaleCallback implements DialogCallback
{
    final FusedLocationManager owner;

    PermissionRationaleCallback(FusedLocationManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPositive()
    {
        ActivityCompat.requestPermissions(
                (Activity) owner.context,
                new String[]
                        {
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                2);
    }

    @Override
    public void onNegative()
    {
        if (owner.listener != null)
        {
            owner.listener.onFinished();
        }
    }
}
