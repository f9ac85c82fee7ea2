/*
 * Animation listener for the overlay fade that AdAutoCloseRunnable starts. Only the end callback
 * does work: it marks the fullscreen tooltip as shown, sets the overlay to GONE and notifies the
 * activity reached through the runnable's activity field.
 */
package de.evtetra.workflow.campaign;

import android.animation.Animator;
import android.view.View;

import de.evtetra.application.GettingsApp;

@SuppressWarnings( "ConstantConditions" )
class AdFadeOutListener implements Animator.AnimatorListener {

    final AdAutoCloseRunnable parent;
    
    AdFadeOutListener( AdAutoCloseRunnable parent ) {
        this.parent = parent;
    }
    
    @Override
    public void onAnimationStart( Animator animation ) {

    }

    @Override
    public void onAnimationRepeat( Animator animation ) {

    }

    @Override
    public void onAnimationEnd( Animator animation ) {

        GettingsApp.getInstance().getPreferences().setFullscreenTooltipShown( true );
        
        parent.activity.adOverlay.setVisibility(View.GONE);
        parent.activity.notifyOverlayHidden( parent.activity );
    }

    @Override
    public void onAnimationCancel( Animator animation ) {

    }
}
