/*
 * Answers the storage permission rationale dialog: accepting asks the system for the permission
 * under request code 1, whose result SplashActivity handles; declining starts the app without it.
 */
package de.evtetra;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import de.evtetra.ui.base.DialogCallback;

class PermissionCallback implements DialogCallback {
    final SplashActivity activity;
    PermissionCallback(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onPositive() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    @Override
    public void onNegative() {
        activity.startApp();
    }
}
