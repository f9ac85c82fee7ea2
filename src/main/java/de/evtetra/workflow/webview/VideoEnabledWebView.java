/*
 * Makes sure the page can reach the video bridge: every load method first registers a
 * VideoEnabledJsBridge under the name _VideoEnabledWebView, once per view. It also keeps the
 * chrome client when that client is a VideoEnabledWebChromeClient, so the bridge's notifyVideoEnd
 * can close the video view through it.
 */
package de.evtetra.workflow.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

/**
 * This class is used to ensure that when this web view gets loaded, we have access to our js bridge which notifies us when
 * a video ends
 */
public class VideoEnabledWebView extends WebView {
    /**
     * Stops the bridge from being registered again on later loads.
     */
    private boolean interfaceAdded = false;
    VideoEnabledWebChromeClient chromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is turned on whenever any chrome client is set, including clients of other
        // types.
        getSettings().setJavaScriptEnabled(true);

        if ( client instanceof VideoEnabledWebChromeClient ) {
            // Other client types leave chromeClient unchanged.
            chromeClient = (VideoEnabledWebChromeClient) client;
        }

        super.setWebChromeClient(client);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        ensureJsInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        ensureJsInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        ensureJsInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        ensureJsInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void ensureJsInterface() {
        if (!interfaceAdded) {
            // Added before the load call, so the interface is in place for the page being loaded.
            this.addJavascriptInterface(new VideoEnabledJsBridge(this), "_VideoEnabledWebView");
            interfaceAdded = true;
        }

    }
}
