package de.evtetra.ui.base;

import android.content.DialogInterface;

/**
 * No-button handler of confirm dialogs that forwards the click to the callback's onNegative; the
 * callback is used without a null check.
 */
class NegativeAnswerListener implements DialogInterface.OnClickListener
{

    final DialogManager manager;
    private final DialogCallback callback;

    NegativeAnswerListener(DialogManager manager, DialogCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        callback.onNegative();
    }
}
