/*
 * Click listener that builds a tel: intent from the selected place's number when tapped.
 */
package de.evtetra.workflow.campaign;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the dialer with the phone number of the selected place. */
class PhoneClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    PhoneClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // ACTION_DIAL only fills in the number in the dialer and places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.selectedLocation.getPhoneNumber()));
        activity.startActivity(intent);

    }

}
