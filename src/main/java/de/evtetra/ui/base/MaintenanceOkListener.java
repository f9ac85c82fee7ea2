/*
 * OK handler of the maintenance dialog that casts the stored context to BaseActivity and restarts
 * the app, so that context must be a BaseActivity.
 */
package de.evtetra.ui.base;

import android.content.Context;
import android.content.DialogInterface;

class MaintenanceOkListener implements DialogInterface.OnClickListener
{
    final DialogManager manager;
    private final Context context;

    MaintenanceOkListener(DialogManager manager, Context inContext)
    {
        this.manager = manager;
        context = inContext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((BaseActivity) context).restartApp();
    }
}
