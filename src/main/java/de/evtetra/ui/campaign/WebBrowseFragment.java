/*
 * Pager page that shows a campaign URL in an embedded web view with a progress bar and tracks a
 * page view each time it becomes visible. setUserVisibleHint drives loading and back handling,
 * using the address given to setUrl. createContentView builds the views and posts a ScheduleType
 * 150 ms later. WebPageClient.onPageFinished reveals the web view and sets pageLoaded. In-page
 * links are routed through loadUrlWithNav.
 */
package de.evtetra.ui.campaign;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.ui.navi.PagerSwipeGuard;
import de.evtetra.utils.UiUtils;
import de.evtetra.workflow.webview.GettingsWebView;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

/**
 * Shows a URL in an in-app web view inside a pager. While visible, it registers itself as the
 * pager's back handler.
 */
public class WebBrowseFragment extends AbstractCampaignFragment implements PagerSwipeGuard {
    private Listing listing;
    /**
     * Set true by WebPageClient.onPageFinished. While it is false, becoming visible hides the web
     * view behind the progress bar.
     */
    boolean pageLoaded = false;
    /**
     * Set in setUserVisibleHint instead of loading when the web view is null or pageLoaded is
     * already true.
     */
    boolean pendingLoad = false;
    ProgressBar progressBar;
    String url;
    GettingsWebView webView;

    private TrackingPage createTrackingPage() {
        TrackingPage trackingPage;
        // Prospect advertisements are tracked as the catalog screen. Everything else, including a
        // null listing or advertisement, is tracked as the web view screen.
        if (this.listing == null || this.listing.getAdvertisement() == null || !this.listing.getAdvertisement().isProspect()) {
            trackingPage = new TrackingPage(TrackingScreen.Activity_Webview, this.listing, ((BaseActivity) getActivity()).getThemeManager().hasCustomTheme(), (BaseActivity) getActivity());
        } else {
            trackingPage = new TrackingPage(TrackingScreen.Activity_Catalog, this.listing, ((BaseActivity) getActivity()).getThemeManager().hasCustomTheme(), (BaseActivity) getActivity());
            Campaign firstProspect = UiUtils.findFirstProspect(this.listing.getPromotions());
            if (firstProspect != null) {
                // Item count is the first prospect's index. It stays unset when there is no
                // prospect.
                trackingPage.setItemCount(firstProspect.getIndex());
            }
        }
        trackingPage.setReferrer(this.title);
        return trackingPage;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Without an activity nothing happens, including no back handler change, because each step
        // casts getActivity.
        if (getActivity() != null) {
            if (z) {
                ((BaseActivity) getActivity()).trackPage(createTrackingPage());
                // Before the first finished load, the progress bar replaces the web view.
                // onPageFinished swaps them back.
                if (!this.pageLoaded && this.webView != null) {
                    this.webView.setVisibility(View.GONE);
                    this.progressBar.setVisibility(View.VISIBLE);
                }
                // Loads directly only when the web view exists and nothing has finished loading
                // yet. Otherwise only the flag is set.
                if (this.webView == null || this.pageLoaded) {
                    this.pendingLoad = true;
                } else {
                    this.webView.loadUrl(this.url);
                }
                ((BaseItemSliderActivity) getActivity()).setBackHandler(this);
                return;
            }
            ((BaseItemSliderActivity) getActivity()).setBackHandler(null);
        }
    }

    @Override
    public boolean goBack() {
        // Returns false when there is no web view or no history, leaving back handling to the
        // caller. Otherwise it steps back one page.
        if (this.webView == null || !this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.simple_web_browse, viewGroup, false);
        this.webView = (GettingsWebView) this.rootView.findViewById(R.id.wv);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.webViewPB);
        // listing is set here. Tracking and the "new" navigation branch read it afterwards.
        this.listing = getCampaign();
        // The posted ScheduleType runs 150 ms later on the creating thread's looper, after listing
        // has been set above.
        new Handler().postDelayed(new ScheduleType(this), 150);
        return this.rootView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        // Pause and resume reach the web view only once it exists.
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    // "__gnav=blank" opens the link externally, "__gnav=new" in a new in-app browser
    final void loadUrlWithNav(String str) {
        Intent intent;
        // Only the __gnav query parameter decides the route, and its value is compared
        // case-insensitively.
        String queryParameter = Uri.parse(str).getQueryParameter("__gnav");
        if (queryParameter != null) {
            if (queryParameter.equalsIgnoreCase("blank")) {
                String strippedUrl = str.replaceAll("__gnav=blank", "");
                // Removes the marker and one trailing "?": "…/p?__gnav=blank" becomes "…/p?" and
                // then "…/p", which is handed to an external VIEW intent.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(strippedUrl.substring(strippedUrl.length() - 1, strippedUrl.length()).equals("?") ? strippedUrl.substring(0, strippedUrl.length() - 1) : strippedUrl));
            } else if (queryParameter.equalsIgnoreCase("new")) {
                String strippedUrl = str.replaceAll("__gnav=new", "");
                // Same stripping as the blank case, but the URL opens in a new in-app browser
                // screen with the listing as campaign and title source.
                if (strippedUrl.substring(strippedUrl.length() - 1, strippedUrl.length()).equals("?")) {
                    strippedUrl = strippedUrl.substring(0, strippedUrl.length() - 1);
                }
                Intent browseIntent = new Intent(getActivity(), WebBrowseDetailsActivity.class);
                browseIntent.putExtra("web.browse.url", strippedUrl);
                // Requires listing, which is set in createContentView.
                browseIntent.putExtra("web.browse.title", this.listing.getRatingInfo().getName());
                browseIntent.putExtra("source", this.title);
                browseIntent.putExtra("campaign", this.listing);
                startActivity(browseIntent);
                return;
            } else {
                // Any other __gnav value, like a URL without one, loads the unchanged URL in this
                // web view.
                this.webView.loadUrl(str);
                return;
            }
        } else {
            this.webView.loadUrl(str);
            return;
        }
        // Only the blank branch reaches this line.
        startActivity(intent);
    }
}
