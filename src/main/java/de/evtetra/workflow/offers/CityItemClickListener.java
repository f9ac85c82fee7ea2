/*
 * Handles a pick from the city suggestion list: the item at the tapped position is cast to a
 * String and handed to the activity for geocoding.
 */
package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final OfferLocationActivity activity;

    CityItemClickListener(OfferLocationActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String locationName = (String) parent.getItemAtPosition(position);
        activity.geocodeAddress(locationName);
    }
}
