package de.evtetra.ui.base;

import android.content.DialogInterface;

/**
 * ClickAction für einen Dialog: bei OK-Klick wird der Callback verarbeitet
 */
class ConfirmClickListener implements DialogInterface.OnClickListener 
{
    private final ActionCallback listener;

    ConfirmClickListener(ActionCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) 
    {
        // With a null callback the button only closes the dialog.
        if (listener != null) {
            listener.onAction();
        }
    }
}
