/*
 * Hides and empties the city search box, shows the bottom bar again unless a loading layout is
 * showing, and hides the soft keyboard; closeCitySearch runs it on the UI thread.
 */
package de.evtetra.workflow.offers;

import android.view.View;

class CloseCitySearchRunnable implements Runnable {
    final OfferLocationActivity activity;

    CloseCitySearchRunnable(OfferLocationActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.cityAutoCompleteLayout.setVisibility(View.GONE);
        activity.cityAutoComplete.setText("");


        if (activity.loadingVisible != true) {
            activity.locationBottomBarRL.setVisibility(View.VISIBLE);
        }

        activity.hideSoftKeyboard(activity.cityAutoCompleteLayout);
    }
}
