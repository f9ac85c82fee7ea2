/*
 * Shows one web page inside the navigation-drawer screen. onCreate reads the campaign, URL and
 * source from the intent, hides the web view and posts WebViewSetupRunnable with a delay. That
 * runnable configures the view, attaches the chrome client, download listener and nav buttons, and
 * loads the URL. Downloads that pages start are queued with the system DownloadManager, and a
 * completion receiver is registered between onResume and onPause. openUrl decides for each link
 * whether it loads here, in an external browser or in a new instance of this activity.
 */
package de.evtetra.workflow.webview;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solidmedia.R;

import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.application.AppBootstrap;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Listing;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

/**
 * Single page item view, loads web pages in a webview
 */
public class WebBrowseDetailsActivity extends NaviDrawerActivity {

    /**
     * Url to browse
     */
    String url;

    /**
     * Set by DownloadStartListener when a page starts a download.
     */
    long downloadId;
    DownloadManager downloadManager;

    GettingsWebView webView;

    /**
     * Null until WebViewSetupRunnable has run, and onBackPressed checks for that.
     */
    VideoEnabledWebChromeClient chromeClient;

    /**
     * receives downloadmanager event when download has completed
     */
    private BroadcastReceiver receiver;

    private String from;
    private Listing campaign;
    private String source;

    ProgressBar progressBar = null;


    @Override
    protected NavDrawerState createNavConfig() {
        final NavDrawerState state = new NavDrawerState();
        state.setContentLayoutId(R.layout.web_browse);
        return state;
    }

    @Override
    public boolean isCampaignActive() {
        return true;
    }

    @Override
    protected TrackingPage getTrackingPage() {
        // The page carries the campaign, whether a custom theme is active, and the source as its
        // referrer.
        TrackingPage page = new TrackingPage(TrackingScreen.Activity_Webview, campaign, getThemeManager().hasCustomTheme());
        page.setReferrer(source);

        // Each call also sends a View event when from is set, so building the tracking page has
        // this side effect.
        trackView(campaign);

        return page;
    }

    private void trackView(final Listing campaign) {
        final TrackRequest trackRequest = getServiceFactory().newTrackRequest();
        // No event is sent when the intent had no from extra.
        if (from != null){
            final TrackEventBody body = new TrackEventBody("View", campaign, null, from);
            trackRequest.send(new TrackEndpoint(), body);
        }

    }


    @Override
    public void onBackPressed() {

        /**
         * if chrome client results in true it is in fullscreen mode
         */
        if (chromeClient != null && !chromeClient.onBackPressed()) {
            // Reached when the chrome client did not consume Back. Page history is walked first,
            // and the activity closes only when the page cannot go back.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else if (chromeClient == null) {
            // Before setup has run there is no chrome client, so Back closes the screen directly.
            // When the client consumed Back, nothing else happens.
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void onCreate(Bundle savedInstanceState) {

        // The campaign extra is required: its title is read below, and openUrl passes it on.
        campaign = (Listing) getIntent().getSerializableExtra("campaign");

        super.onCreate(savedInstanceState);

        from = getIntent().getStringExtra("from");

        url = getIntent().getStringExtra("web.browse.url");
        source = getIntent().getStringExtra("source");

        setToolbarTitle(campaign.getRatingInfo().getTitle());

        webView = (GettingsWebView) findViewById(R.id.wv);

        webView.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.webviewProgressBar);

        final Handler myHandler = new Handler();
        final Runnable runnable = new WebViewSetupRunnable(this);

        // The setup delay is taken from AppBootstrap.getMaxImageSize() and used as milliseconds by
        // postDelayed.
        final long delay = AppBootstrap.getMaxImageSize();
        myHandler.postDelayed(runnable, delay);

        receiver = new DownloadCompleteReceiver(this);
        // Registered in onResume; onPause unregisters it.
    }

    void setupNavButtons(WebView view) {

        findViewById(R.id.web_back).setOnClickListener(new BackClickListener(this, view));

        findViewById(R.id.web_fwd).setOnClickListener(new ForwardClickListener(this, view));

        findViewById(R.id.web_browser).setOnClickListener(new OpenInBrowserClickListener(this, view));

    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed on every pause, so completion broadcasts arrive
        // only while the screen is in front.
        registerReceiver(this.receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that case is ignored.
                unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Loads the url, or opens it in an external browser ("__gnav=blank") or a new
     * instance of this activity ("__gnav=new").
     */
    void openUrl(String url) {

        // __gnav selects the target. Without it, or with an unknown value, the URL loads in this
        // web view.
        final String mod = Uri.parse(url).getQueryParameter("__gnav");

        if (mod == null) {
            webView.loadUrl(url);
        } else if (mod.equalsIgnoreCase("blank")) {
            // The marker is cut out as text, and a trailing ? left behind is dropped; e.g.
            // a?__gnav=blank becomes a? and then a.
            String modNavi = url.replaceAll("__gnav=blank", "");

            if (modNavi.substring(modNavi.length() - 1, modNavi.length()).equals("?")) {
                modNavi = modNavi.substring(0, modNavi.length() - 1);
            }

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(modNavi)));
        } else if (mod.equalsIgnoreCase("new")) {
            String modNavi = url.replaceAll("__gnav=new", "");

            if (modNavi.substring(modNavi.length() - 1, modNavi.length()).equals("?")) {
                modNavi = modNavi.substring(0, modNavi.length() - 1);
            }

            // The new instance gets the cleaned URL, the campaign's title, the source and the
            // campaign itself. No from extra is set, so that instance sends no View event.
            final Intent deepLink = new Intent(getActivity(), WebBrowseDetailsActivity.class);
            deepLink.putExtra("web.browse.url", modNavi);
            deepLink.putExtra("web.browse.title", campaign.getRatingInfo().getTitle());
            deepLink.putExtra("source",  source);
            deepLink.putExtra("campaign",  campaign);
            this.startActivity(deepLink);


        } else {
            webView.loadUrl(url);
        }


    }
}
