/*
 * Applies fullscreen changes reported by the video chrome client to the activity's window. It sets
 * or clears the fullscreen and keep-screen-on flags together.
 */
package de.evtetra.workflow.webview;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

//
// Listener can be added to the web chrome client to get notifications about fullscreen toggles
// by the website in the overriden method
//
class FullscreenToggleListener implements FullscreenListener {


    final WebViewSetupRunnable owner;

    FullscreenToggleListener(WebViewSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFullscreenToggled(boolean fullscreen) {

        if (fullscreen) {
            WindowManager.LayoutParams attrs = owner.activity.getWindow().getAttributes();
            // Both flags go on together here and come off together in the else branch, so the
            // screen may sleep again after fullscreen ends.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            owner.activity.getWindow().setAttributes(attrs);

            // The low-profile flag exists only from API 14, so older devices get just the window
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                owner.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }



        } else {
            WindowManager.LayoutParams attrs = owner.activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            owner.activity.getWindow().setAttributes(attrs);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // SYSTEM_UI_FLAG_VISIBLE clears the low-profile dimming that was set when
                // fullscreen started.
                owner.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

    }
}
