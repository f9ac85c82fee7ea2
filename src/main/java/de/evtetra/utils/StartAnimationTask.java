/*
 * Loads the prebuilt start URL into the interface's web view; it is posted to the UI thread.
 */
package de.evtetra.utils;

class StartAnimationTask implements Runnable {

    final GJavaScriptInterface jsInterface;
    private final String url;
    
    StartAnimationTask(GJavaScriptInterface jsInterface, String theUrl) {
        this.jsInterface = jsInterface;
        url = theUrl;
    }
    
    @Override
    public void run() {
        jsInterface.webView.loadUrl(url);
    }

}
