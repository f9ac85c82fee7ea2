/*
 * Runs when the location timeout posted in BaseActivity.onActivityResult expires. It clears the
 * shared timeout handler, hides an OfferLocationActivity's loading layout, detaches the location
 * listener, stops background updates and shows the locator-failed dialog on the UI thread.
 */
package de.evtetra.ui.base;

import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.workflow.offers.OfferLocationActivity;

class LocationTimeoutTask implements Runnable
{
    final BaseActivity activity;

    LocationTimeoutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.cancelTimeout();
        if(activity.getActivity() instanceof OfferLocationActivity) {
            ((OfferLocationActivity) activity.getActivity()).hideLoadingLayout();
        }
        FusedLocationManager.getInstance(activity.getActivity()).clearListener();
        FusedLocationManager.getInstance(activity.getActivity()).disableBackground();
        activity.runOnUiThread(new ShowLocatorFailedTask(this));
    }
}
