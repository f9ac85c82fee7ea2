/*
 * Callbacks keyed by composition id, reporting when preloader and animation finish.
 */
package de.evtetra.ui.views;

public interface AdWebViewListener {

    public void onPreloaderFinished(String compositionId);
    public void onAnimationFinished(String compositionId);

}
