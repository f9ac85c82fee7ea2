package de.evtetra.workflow.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

class VideoEnabledJsBridge {

    final VideoEnabledWebView webView;

    VideoEnabledJsBridge(VideoEnabledWebView webView) {
        this.webView = webView;
    }



    /**
     * The annotation is what makes this reachable from page script; it runs off the UI thread.
     */
    @JavascriptInterface
    public void notifyVideoEnd() {

        // This code is not executed in the UI thread, so we must force that to happen
        new Handler(Looper.getMainLooper()).post(new HideCustomViewRunnable(this));
    }

}
