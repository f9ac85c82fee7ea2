/*
 * Turns cancelling a confirm dialog, for example with back, into the callback's negative answer,
 * so cancel and No behave alike; the callback must be non-null.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;

class CancelAnswerListener implements DialogInterface.OnCancelListener
{

    final DialogManager manager;
    private final DialogCallback callback;

    CancelAnswerListener(DialogManager manager, DialogCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        callback.onNegative();
    }
}
