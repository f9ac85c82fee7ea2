/*
 * Closes the fullscreen ad overlay of a FullscreenAdSlidingActivity when run. With animateHide
 * set, it fades the overlay out over 750 ms and AdFadeOutListener finishes the job. Otherwise it
 * hides the overlay at once, marks the fullscreen tooltip as shown and notifies the activity.
 */
package de.evtetra.workflow.campaign;

import android.os.Handler;
import android.view.View;

import de.evtetra.application.GettingsApp;

@SuppressWarnings( "ConstantConditions" )
class AdAutoCloseRunnable implements Runnable {

    final FullscreenAdSlidingActivity activity;
    private final Handler handler;

    AdAutoCloseRunnable( FullscreenAdSlidingActivity parent, Handler handler ) {
        
        this.activity = parent;
        this.handler = handler;
    }

    @Override
    public void run() {
        
        // A null token removes every queued callback and message on this handler, so nothing
        // already scheduled there runs once the overlay starts closing.
        handler.removeCallbacksAndMessages( null );
        if( activity.animateHide ) {
            activity.adOverlay.animate().alpha(0.0f).setDuration(750L).setListener( new AdFadeOutListener( AdAutoCloseRunnable.this ) );
        }
        else {
            activity.adOverlay.setVisibility(View.GONE);
            GettingsApp.getInstance().getPreferences().setFullscreenTooltipShown( true );
            activity.notifyOverlayHidden( activity );
        }
    }
}
