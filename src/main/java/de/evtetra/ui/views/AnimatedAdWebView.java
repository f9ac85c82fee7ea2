/*
 * WebView that plays an animated ad page with JavaScript enabled and links the page and the app
 * through a GJavaScriptInterface, which only the three-argument loadUrl creates. Call that loadUrl
 * first: until then the bridge is null, and startAnimation and stopAnimation do nothing. The
 * loaded and playing flags and the preloader image URL are only stored here, and callers set and
 * read them.
 */
package de.evtetra.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.evtetra.utils.GJavaScriptInterface;

public class AnimatedAdWebView extends WebView {

    private boolean isLoaded;

    private boolean isPlaying;

    private String preloaderImageUrl;

    private GJavaScriptInterface gJavaScriptInterface;

    public AnimatedAdWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // A plain WebViewClient makes link navigation load inside this view instead of in another
        // app.
        setWebViewClient(new WebViewClient());
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * The bridge is registered before the page loads so the page's scripts can reach it as
     * "GettingsInterface". Each call creates a fresh bridge.
     */
    public void loadUrl(String url, AdWebViewListener adWebViewListener, Activity activity) {
        gJavaScriptInterface = new GJavaScriptInterface(activity, this);
        this.addJavascriptInterface(gJavaScriptInterface, "GettingsInterface");
        gJavaScriptInterface.setAnimatedAdListener(adWebViewListener);
        loadUrl(url);
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void startAnimation() {
        if((gJavaScriptInterface != null)) {
            gJavaScriptInterface.startAnimation();
        }
    }

    public void stopAnimation() {
        if((gJavaScriptInterface != null)) {
            gJavaScriptInterface.stopAnimation();
        }
    }

    public String getPreloaderImageUrl() {
        return preloaderImageUrl;
    }

    public void setPreloaderImageUrl(String preloaderImageUrl) {
        this.preloaderImageUrl = preloaderImageUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
