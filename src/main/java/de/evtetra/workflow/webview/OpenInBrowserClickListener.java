/*
 * Click handler that passes the WebView's current page address to an external app, such as a
 * browser, through a VIEW intent.
 */
package de.evtetra.workflow.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

class OpenInBrowserClickListener implements View.OnClickListener {

    final WebBrowseDetailsActivity activity;
    private final WebView webView;

    OpenInBrowserClickListener(WebBrowseDetailsActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    @Override
    public void onClick(View v) {
        // When getUrl returns null, the click sends no intent.
        if (webView.getUrl() != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(webView.getUrl()));
            activity.startActivity(browserIntent);
        }
    }
}
