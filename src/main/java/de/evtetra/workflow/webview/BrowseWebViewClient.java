/*
 * Decides by URL scheme how taps on links inside the browsing WebView are handled, and reveals the
 * page once it has loaded. Dial links open the dialer, web links go to the activity's openUrl, and
 * gettings: and market: links go to any app that views them. Other schemes load in the WebView
 * itself.
 */
package de.evtetra.workflow.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowseWebViewClient extends WebViewClient {

    final WebViewSetupRunnable host;

    BrowseWebViewClient(WebViewSetupRunnable host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // True tells the WebView that the link was handled here, so it loads nothing itself.
        boolean result = true;

        // Matching is case-sensitive, so "TEL:123" falls through to the final else.
        if (url.startsWith("tel:")) {

            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                host.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this scheme; the link is ignored.
            }

        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            host.activity.openUrl(url);
        } else if (url.startsWith("gettings:")) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                host.activity.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                // No app handles this scheme; the link is ignored.
            }
        } else if (url.startsWith("market:")) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                host.activity.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                // No app handles this scheme; the link is ignored.
            }
        }  else {
            // Returning false lets the WebView load the URL normally, such as a file: link.
            result = false;
        }

        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Shows the page and hides the progress bar after each finished load.
        host.activity.webView.setVisibility(View.VISIBLE);
        host.activity.progressBar.setVisibility(View.GONE);
    }
}
