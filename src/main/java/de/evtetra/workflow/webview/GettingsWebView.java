/*
 * Web view whose destroy is deferred: the real destruction runs later on the main thread through
 * DestroyWebViewTask and destroyNow.
 */
package de.evtetra.workflow.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import java.util.Timer;

public class GettingsWebView extends VideoEnabledWebView {

    public GettingsWebView(Context context) {
        super(context);
    }

    public GettingsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GettingsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delays destruction until the zoom controls have timed out.
     */
    @Override
    public void destroy() {
        // The system zoom controls timeout, in milliseconds, is used as the delay before
        // destroying.
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();

        Timer t = new Timer();
        t.schedule(new DestroyWebViewTask(this), zoomTimeout);
    }

    void destroyNow() {
        // Called from DestroyWebViewTask on the main looper; this is the only path in this class
        // to WebView.destroy.
        super.destroy();
    }
}
