/*
 * Loads the prebuilt stop URL into the interface's web view; it is posted to the UI thread.
 */
package de.evtetra.utils;

class StopAnimationTask implements Runnable {

    final GJavaScriptInterface jsInterface;
    private final String url;
    
    StopAnimationTask(GJavaScriptInterface jsInterface, String theUrl) {
        this.jsInterface = jsInterface;
        url = theUrl;
    }
    
    @Override
    public void run() {
        jsInterface.webView.loadUrl(url);
    }

}
