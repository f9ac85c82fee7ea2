/*
 * Key handler for the location-disabled dialog: back finishes the host activity and dismisses the
 * dialog, and every key is consumed.
 */
package de.evtetra.ui.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitKeyListener implements DialogInterface.OnKeyListener {

    private final BaseActivity activity;

    ExitKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            dialog.dismiss();
        }
        return true;
    }
}
