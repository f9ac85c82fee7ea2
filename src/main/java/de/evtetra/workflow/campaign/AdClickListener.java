/*
 * Click handler that dismisses the ad overlay of a FullscreenAdSlidingActivity. With animateHide
 * it fades to transparent over 750 ms and hands completion to AdClickFadeListener. Otherwise it
 * hides the overlay immediately, records the tooltip as shown and notifies the activity. Unlike
 * AdAutoCloseRunnable, it leaves the handler queue untouched.
 */
package de.evtetra.workflow.campaign;

import android.view.View;

import de.evtetra.application.GettingsApp;

@SuppressWarnings( "ConstantConditions" )
class AdClickListener implements View.OnClickListener {

    final FullscreenAdSlidingActivity activity;
    
    AdClickListener( FullscreenAdSlidingActivity parent ) {
        this.activity = parent;
    }

    @Override
    public void onClick( View v ) {

        if( activity.animateHide ) {
            activity.adOverlay.animate().alpha(0.0f).setDuration(750L).setListener( new AdClickFadeListener( AdClickListener.this ) );
        }
        else {
            activity.adOverlay.setVisibility(View.GONE);
            GettingsApp.getInstance().getPreferences().setFullscreenTooltipShown( true );
            activity.notifyOverlayHidden( activity );
        }
    }
}
