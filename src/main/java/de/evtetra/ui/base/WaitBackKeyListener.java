/*
 * Back-key handler of cancelable wait dialogs.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listener für den Backbutton in den Wait-Dialogen
 */
class WaitBackKeyListener implements DialogInterface.OnKeyListener 
{
    final GWaitDialog dialog;

    WaitBackKeyListener(GWaitDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
    {
        if( keyCode ==  KeyEvent.KEYCODE_BACK)
        {
            // The parameter shadows the field, so this dismisses the Android dialog directly and
            // leaves GWaitDialog's counter and reference unchanged.
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
