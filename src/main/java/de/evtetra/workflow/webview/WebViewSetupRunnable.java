/*
 * Configures the activity's web view after the delay set in onCreate. It applies the settings and
 * focus, sets the browse view client, a video chrome client with fullscreen handling and a
 * download listener, then loads the activity's URL and wires the back, forward and browser
 * buttons. The chrome client is also stored on the activity, and the activity's Back handling
 * depends on it.
 */
package de.evtetra.workflow.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.solidmedia.R;

class WebViewSetupRunnable implements Runnable {

    final WebBrowseDetailsActivity activity;

    WebViewSetupRunnable(final WebBrowseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final WebSettings settings = activity.webView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        activity.webView.getSettings().setBuiltInZoomControls(true);

        activity.webView.setFocusable(true);
        activity.webView.setFocusableInTouchMode(true);
        activity.webView.requestFocus(View.FOCUS_DOWN);
        activity.webView.setWebViewClient(createWebViewClient());
        activity.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Set through VideoEnabledWebView.setWebChromeClient, which also keeps this client for the
        // video bridge.
        activity.webView.setWebChromeClient(createChromeClient());

        activity.webView.setDownloadListener(new DownloadStartListener(this));

        // Loading goes through the overridden loadUrl, which registers the JavaScript bridge
        // first.
        activity.webView.loadUrl(activity.url);

        /**
         * depend on webview for updating the navigation state regrading back and next
         */
        activity.setupNavButtons(activity.webView);
    }

    private WebChromeClient createChromeClient() {

        View nonVideoLayout = activity.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) activity.findViewById(R.id.videoLayout);

        activity.chromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout);

        // Fullscreen changes from the client are applied to the activity window by
        // FullscreenToggleListener.
        activity.chromeClient.setOnToggledFullscreen(new FullscreenToggleListener(this));

        return activity.chromeClient;
    }

    private WebViewClient createWebViewClient() {
        return new BrowseWebViewClient(this);
    }
}
