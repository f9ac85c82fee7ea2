/*
 * Animator listener for the overlay fade started by a tap. Only the end of the animation acts;
 * start, repeat and cancel do nothing. A cancelled Animator still calls onAnimationEnd, so the
 * overlay is hidden even then.
 */
package de.evtetra.workflow.campaign;

import android.animation.Animator;
import android.view.View;

import de.evtetra.application.GettingsApp;

/**
 * End of the fade that a tap on the overlay starts: the ad is marked shown, the overlay hidden and
 * the list callback attached, as after the automatic fade.
 */
class AdClickFadeListener implements Animator.AnimatorListener {

    final AdClickListener parent;

    AdClickFadeListener( AdClickListener parent ) {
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

        // The flag is set before the overlay is removed.
        GettingsApp.getInstance().getPreferences().setFullscreenTooltipShown( true );

        // GONE, unlike INVISIBLE, also frees the overlay's layout space.
        parent.activity.adOverlay.setVisibility(View.GONE);
        parent.activity.notifyOverlayHidden( parent.activity );
    }

    @Override
    public void onAnimationCancel( Animator animation ) {

    }
}
