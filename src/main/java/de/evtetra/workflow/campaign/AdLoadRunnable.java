/*
 * Keeps its AdWebViewCallback in the outer field. Placeholder and bar are set INVISIBLE rather
 * than GONE, so the layout keeps their space and does not shift when the web view appears.
 */
package de.evtetra.workflow.campaign;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.evtetra.ui.views.AnimatedAdWebView;

/** Zeigt das geladene Ad an und blendet Platzhalter und Ladebalken aus. */
@SuppressWarnings( "ConstantConditions" )
class AdLoadRunnable implements Runnable {

    final AdWebViewCallback outer;
    private final AnimatedAdWebView adWebView;
    private final ImageView placeholderImage;
    private final ProgressBar loadingBar;
    private final int index;
    
    AdLoadRunnable( AdWebViewCallback outer, AnimatedAdWebView adWebView, ImageView placeholderImage, ProgressBar progessBar, int index ) {
        this.outer = outer;
        this.adWebView = adWebView;
        this.placeholderImage = placeholderImage;
        this.loadingBar = progessBar;
        this.index = index;
    }

    @Override
    public void run() {

        adWebView.setLoaded( true );
        placeholderImage.setVisibility( View.INVISIBLE );
        loadingBar.setVisibility( View.INVISIBLE );
        adWebView.setVisibility( View.VISIBLE );
        // Only the page at index 0 starts its animation here; web views on other pages are shown
        // but not animated by this runnable.
        if ( index == 0 ) {
            adWebView.startAnimation();
        }
    }
}
