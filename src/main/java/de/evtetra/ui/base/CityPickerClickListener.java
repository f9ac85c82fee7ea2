/*
 * Button handler of the location-disabled dialog that opens CityAutocompleteActivity for a manual
 * city choice; the result comes back to BaseActivity.onActivityResult under request code 1225.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;
import android.content.Intent;

import de.evtetra.SplashActivity;
import de.evtetra.workflow.location.CityAutocompleteActivity;

class CityPickerClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    CityPickerClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int id) {
        final Intent intent = activity.newIntent(CityAutocompleteActivity.class);
        intent.putExtra(BaseActivity.EXTRA_DIRECT_CHANNEL, activity.getActivity() instanceof SplashActivity);
        activity.startActivityForResult(intent, 1225);
    }
}
