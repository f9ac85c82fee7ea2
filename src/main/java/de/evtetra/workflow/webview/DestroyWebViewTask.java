package de.evtetra.workflow.webview;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task that hands web view destruction to the main thread after the zoom-controls timeout.
 */
class DestroyWebViewTask extends TimerTask {

    final GettingsWebView webView;

    DestroyWebViewTask(GettingsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        // the web view has to be destroyed on the UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.destroyNow();
            }
        });
    }
}
