/*
 * Negative-button handler that dismisses the alert DialogManager currently tracks, or does nothing
 * if none is tracked; the reference itself is not cleared.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final DialogManager manager;

    DismissDialogListener(DialogManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (manager.dialog != null)
        {
            manager.dialog.dismiss();
        }
    }
}
