package de.evtetra.ui.base;

import android.content.DialogInterface;

/**
 * Yes-button handler of confirm dialogs that forwards the click to the callback's onPositive; the
 * callback is used without a null check.
 */
class PositiveAnswerListener implements DialogInterface.OnClickListener
{
    final DialogManager manager;
    private final DialogCallback callback;

    PositiveAnswerListener(DialogManager manager, DialogCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        callback.onPositive();
    }
}
