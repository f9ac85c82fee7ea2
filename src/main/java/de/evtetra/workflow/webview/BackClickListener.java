/*
 * Click handler that steps the browsing WebView one entry back in its history whenever the bound
 * view is tapped.
 */
package de.evtetra.workflow.webview;

import android.view.View;
import android.webkit.WebView;

class BackClickListener implements View.OnClickListener {

    final WebBrowseDetailsActivity activity;
    private final WebView webView;

    BackClickListener(WebBrowseDetailsActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    @Override
    public void onClick(View v) {
        // Acts on the WebView given at construction, not on the clicked view v.
        webView.goBack();
    }
}
