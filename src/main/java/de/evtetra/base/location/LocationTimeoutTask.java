/*
 * Ends a 30-second high-accuracy burst from FusedLocationManager.startPeriodicUpdates that
 * stopPeriodicUpdates did not cancel first. It removes the updates, resets the offer screen's
 * progress, and shows the locator-failed dialog when the context is a BaseActivity that is not
 * finishing.
 */
package de.evtetra.base.location;

import com.google.android.gms.location.LocationServices;

import de.evtetra.ui.base.BaseActivity;
import de.evtetra.workflow.offers.OfferLocationActivity;

class LocationTimeoutTask implements Runnable
{
    final FusedLocationManager owner;

    LocationTimeoutTask(FusedLocationManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // If client has disconnected, nothing is removed, but the reset and the dialog still
        // happen.
        if (owner.client.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    owner.client,
                    owner);
        }
        if(owner.context instanceof OfferLocationActivity){
            ((OfferLocationActivity)owner.context).resetLocationProgress();
        }
        // show failure
        if(owner.context instanceof BaseActivity && !((BaseActivity) owner.context).isFinishing()) {
            ((BaseActivity) owner.context).createLocatorFailedDialog().show();
        }
    }
}
