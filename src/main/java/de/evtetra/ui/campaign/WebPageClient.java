/*
 * Web view client for the web browse fragment, reached through the ScheduleType it holds. It
 * routes tapped links by scheme and, once a page finishes, swaps the progress bar for the web
 * view.
 */
package de.evtetra.ui.campaign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final ScheduleType setup;

    WebPageClient(ScheduleType scheduleType) {
        this.setup = scheduleType;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // While the fragment is detached, every URL returns false and the web view loads it by
        // default.
        if (this.setup.fragment.isAdded()) {
            // tel: links open the dialer. A missing handler is ignored, and the link is still
            // consumed.
            if (str.startsWith("tel:")) {
                try {
                    this.setup.fragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link.
                }
                return true;
            } else if (str.startsWith("http:") || str.startsWith("https:")) {
                // loadUrlWithNav may load the link in place or open another screen.
                this.setup.fragment.loadUrlWithNav(str);
                return true;
            } else if (str.startsWith("gettings:")) {
                // gettings: links also need a non-null activity. Without one, the link is consumed
                // silently.
                if (this.setup.fragment.getActivity() != null) {
                    try {
                        this.setup.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link.
                    }
                }
                return true;
            } else if (str.startsWith("market:")) {
                try {
                    this.setup.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link.
                }
                return true;
            }
        }
        // Other schemes fall through to the web view's default loading.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        this.setup.fragment.webView.setVisibility(View.VISIBLE);
        this.setup.fragment.progressBar.setVisibility(View.GONE);
        // Setting pageLoaded stops setUserVisibleHint from hiding the web view on later visits.
        this.setup.fragment.pageLoaded = true;
    }
}
