/*
 * Makes the back key on the Play services error dialog close both the dialog and the splash
 * screen; other keys return false so the dialog handles them itself.
 */
package de.evtetra;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;
    BackKeyListener(SplashActivity a) {
        activity = a;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dialog.dismiss();
            activity.finish();

            return true;
        }
        return false;
    }
}
