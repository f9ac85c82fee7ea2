/*
 * Key listener for alerts that swallows the back key and runs the callback once per press.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listener für Back-Button
 */
class BackKeyListener implements DialogInterface.OnKeyListener 
{
    private final ActionCallback listener;

    BackKeyListener(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
    {
        if( keyCode ==  KeyEvent.KEYCODE_BACK)
        {
            // Both the down and the up event of back are consumed, but the callback fires only on
            // release, so it runs once.
            if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                listener.onAction();
            }
            return true;
        }
        return false;
    }
}
