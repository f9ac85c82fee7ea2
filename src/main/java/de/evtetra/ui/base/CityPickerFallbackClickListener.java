/*
 * Button handler of the locator-failed dialog, working like the city picker of the
 * location-disabled dialog: it starts CityAutocompleteActivity with theme extras and request code
 * 1225, flagging whether the host is a SplashActivity.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;
import android.content.Intent;

import de.evtetra.SplashActivity;
import de.evtetra.workflow.location.CityAutocompleteActivity;

class CityPickerFallbackClickListener implements DialogInterface.OnClickListener
{
    private final BaseActivity activity;

    CityPickerFallbackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int id) {
        final Intent intent = activity.newIntent(CityAutocompleteActivity.class);
        intent.putExtra(BaseActivity.EXTRA_DIRECT_CHANNEL, activity.getActivity() instanceof SplashActivity);
        activity.startActivityForResult(intent, 1225);
    }
}
