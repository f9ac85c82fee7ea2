package de.evtetra.ui.campaign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes web-view navigation by URL scheme to the hosting fragment.
 */
class WebPageClient extends WebViewClient {
    final ScheduleType loader;

    WebPageClient(ScheduleType scheduleType) {
        this.loader = scheduleType;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // While the fragment is detached every URL returns false, so the WebView loads it itself.
        if (this.loader.fragment.isAdded()) {
            if (str.startsWith("tel:")) {
                try {
                    this.loader.fragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link.
                }
                return true;
            } else if (str.startsWith("http:") || str.startsWith("https:")) {
                // Returning true stops the WebView's own load. loadUrlWithNav decides whether to
                // load in place or open elsewhere.
                this.loader.fragment.loadUrlWithNav(str);
                return true;
            } else if (str.startsWith("gettings:")) {
                if (this.loader.fragment.getActivity() != null) {
                    try {
                        this.loader.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link.
                    }
                }
                return true;
            } else if (str.startsWith("market:")) {
                try {
                    this.loader.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link.
                }
                return true;
            }
        }
        // Schemes not listed here are left to the WebView.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // pageLoaded set to true makes later visibility changes skip reloading.
        this.loader.fragment.webView.setVisibility(View.VISIBLE);
        this.loader.fragment.progressBar.setVisibility(View.GONE);
        this.loader.fragment.pageLoaded = true;
    }
}
