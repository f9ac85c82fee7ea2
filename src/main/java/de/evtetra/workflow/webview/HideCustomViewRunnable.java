/*
 * Posted to the main thread when a page reports that a video ended; it closes the custom video
 * view if a chrome client is set.
 */
package de.evtetra.workflow.webview;

class HideCustomViewRunnable implements Runnable {

    final VideoEnabledJsBridge bridge;

    HideCustomViewRunnable(VideoEnabledJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if ( bridge.webView.chromeClient != null ) {
            bridge.webView.chromeClient.onHideCustomView();
        }
    }
}
