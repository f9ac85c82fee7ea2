/*
 * Runnable that configures the owning fragment's web view when it runs, so it can only run once
 * the fragment's webView exists.
 */
package de.evtetra.ui.campaign;

import android.webkit.WebSettings;

/**
 * Sets up the fragment's web view after the delay posted in createContentView and routes its
 * links through WebPageClient. The URL is loaded here when the page is the visible one (a page
 * outside a pager always is) or a load was asked for while the view was not ready; other pages
 * load once setUserVisibleHint shows them.
 */
class ScheduleType implements Runnable {

    final WebBrowseFragment fragment;

    ScheduleType(WebBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WebSettings settings = fragment.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Overview mode together with a wide viewport lays the page out at its own width and zooms
        // out to fit the view.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        fragment.webView.setWebViewClient(new WebPageClient(this));

        if (fragment.getUserVisibleHint() || fragment.pendingLoad) {
            // Cleared before loading so that one pending request leads to one load.
            fragment.pendingLoad = false;
            fragment.webView.loadUrl(fragment.url);
        }
    }
}
