/*
 * Settings-button handler of the no-internet dialog that opens the system settings screen with the
 * context given to showNoInternet.
 */
package de.evtetra.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsOpenListener implements DialogInterface.OnClickListener
{
    final DialogManager manager;
    private final Context context;

    SettingsOpenListener(DialogManager manager, Context inContext)
    {
        this.manager = manager;
        context = inContext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        // NEW_TASK is needed because that context need not be an Activity, and starting an
        // activity from any other kind of context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }
}
