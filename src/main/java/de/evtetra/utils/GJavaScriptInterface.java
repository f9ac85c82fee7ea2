/*
 * Bridge between the ad page's JavaScript and the app. The page's callbacks store the latest
 * composition id and forward it to the listener. `startAnimation` and `stopAnimation` build a
 * `javascript:` URL with that id and load it on the UI thread.
 */
package de.evtetra.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import de.evtetra.ui.views.AdWebViewListener;
import de.evtetra.ui.views.AnimatedAdWebView;

public class GJavaScriptInterface {

    private Activity activity = null;
    private String compositionId;
    private AdWebViewListener animatedAdListener;
    AnimatedAdWebView webView;
    
    public GJavaScriptInterface(Activity activity, AnimatedAdWebView view) {
        this.activity = activity;
        this.webView = view;
    }
    
    public void setAnimatedAdListener(AdWebViewListener listener) {
        this.animatedAdListener = listener;
    }
    
    /**
     * The page calls this. `setAnimatedAdListener` must be called before either callback fires.
     */
    @JavascriptInterface
    public void preloader_finished_callback(String compositionId) {
        this.compositionId = compositionId;
        this.animatedAdListener.onPreloaderFinished(compositionId);
    }

    @JavascriptInterface
    public void animation_finished_callback(String compositionId) {
        this.compositionId = compositionId;
        this.animatedAdListener.onAnimationFinished(compositionId);
    }
    
    /**
     * Uses the id from the most recent callback. Nothing is posted once the activity is finishing,
     * and loading happens on the UI thread through `runOnUiThread`.
     */
    public void startAnimation() {
        String url = "javascript:AdobeEdge.getComposition('"+compositionId+"').getStage().play(0)";
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new StartAnimationTask(this, url));
        }
    }
    
    public void stopAnimation() {
        String url = "javascript:AdobeEdge.getComposition('"+compositionId+"').getStage().stop(0)";
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new StopAnimationTask(this, url));
        }
    }
 
}
