/*
 * Shows campaign listings as a swipeable full-screen pager. The listings either come with the
 * launching intent or are fetched from the service through FullscreenAdListCallback. A one-time
 * overlay ad and auto-sliding share one preference flag: while the flag is unset the overlay is
 * attached and no slide is scheduled, and hideAdOverlay sets the flag and schedules the slide. The
 * static pager and slideHandler are shared by every instance of the activity. currentPosition
 * picks the ad that onClick opens and onResume plays, and onPause clears the slide messages and
 * pauses playback.
 */
package de.evtetra.workflow.campaign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.views.PagerTransformer;
import de.evtetra.utils.CrashLogManager;
import de.evtetra.workflow.OfferLoader;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.offers.BaseOfferActivity;
import de.evtetra.workflow.offers.ListCallback;

import java.util.ArrayList;
import java.util.Locale;

public class FullscreenAdSlidingActivity extends BaseOfferActivity implements View.OnClickListener, StringCallback, ListCallback {

    /**
     * Created only in setupPager, so it stays null until listings exist; onPause and onResume
     * check for that.
     */
    CampaignPagerAdapter adapter;
    /**
     * Static, so each new instance's onCreate and setupPager overwrite the value shared with older
     * instances.
     */
    static ViewPager pager;
    static Handler slideHandler;
    boolean initialized = false;
    /**
     * Starts at 0, matching the first ad whose View event setupPager sends; onClick and onResume
     * index with it.
     */
    int currentPosition = 0;
    String trackingSource = "";
    /**
     * Null until it is filled from the intent extra or by the load callback, which is why onClick
     * checks it for null.
     */
    ArrayList<Entity> ads;
    View contentView;
    LinearLayout emptyListLayout;
    /**
     * Toggled by showFooter and hideFooter; shown before every load.
     */
    private View footerView;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overlay appears only while the tooltip flag is still false, so it is shown at most
        // until hideAdOverlay stores true.
        boolean adDismissed = GettingsApp.getInstance().getPreferences().isFullscreenTooltipShown();
        if (!adDismissed && shouldShowAd()) {
            adContainer.addView(adView, adLayoutParams);
            adView.setOnClickListener(new AdClickListener(this));
            final Handler autoCloseHandler = new Handler();
            // The runnable gets the same handler, so it closes the overlay 7000 ms later unless it
            // was dismissed earlier.
            autoCloseHandler.postDelayed(new AdAutoCloseRunnable(this, autoCloseHandler), 7000);
        }
        setToolbarTitle(getString(R.string.fullscreen_ad_slider_title));

        // inflate with a non-null root attaches the layout to R.id.footer and returns that root,
        // so footerView is the whole footer container.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, (ViewGroup) findViewById(R.id.footer));

        pager = (ViewPager) findViewById(R.id.fullscreenAdPager);
        emptyListLayout = (LinearLayout) findViewById(R.id.emptyListLL);

        new OfferLoader(this);

        // When the caller passes a list, the pager is built at once without a network request;
        // otherwise loadAds(false) fetches it.
        ads = (ArrayList<Entity>) getIntent().getSerializableExtra("fullscreen_ad_list");
        if (ads == null) {
            loadAds(false);
        } else {
            setupPager();
        }
        // Geofences are refreshed only when the caller sets load_geofences to true.
        boolean load = getIntent().getBooleanExtra("load_geofences", false);
        if (load) {
            refreshGeofencesIfStale();
        }
        if (gpsRequested && !permissionsRequested) {
            createLocationDisabledDialog().show();
            // The flag is reset so the location dialog is shown once per request.
            gpsRequested = false;
        }

        if (CrashLogManager.hasCrashFiles()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Absturzbericht gefunden");
            builder.setMessage("Infos (Absturzbericht) an Beispielfirma versenden?");
            builder.setPositiveButton("Ja", new AdDialogConfirmListener(this));
            builder.setNegativeButton("Nein", new AdDialogCancelListener(this));
            // Not cancelable, so the user has to answer yes or no before the dialog goes away.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    final void setupPager() {
        // Requires ads to be non-null; the adapter gets its own copy of the list.
        ArrayList<Entity> gallery = new ArrayList<>(ads);

        adapter = new CampaignPagerAdapter(FullscreenAdSlidingActivity.this, gallery, this);
        pager.setAdapter(adapter);
        pager.setPageTransformer(false, new PagerTransformer());
        // Keeps three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        if (!ads.isEmpty()) {
            slideHandler = new AdPagerHandler(this);
            // Auto-sliding starts here only after the overlay was dismissed once; otherwise
            // hideAdOverlay starts it later.
            boolean shouldSchedule = GettingsApp.getInstance().getPreferences().isFullscreenTooltipShown();
            if (shouldSchedule) {
                // Message 1 is posted after 8000 ms and handled by AdPagerHandler.
                slideHandler.sendEmptyMessageDelayed(1, 8000);
            }
        }

        pager.addOnPageChangeListener(new FullscreenAdPageListener(this));
        if (!ads.isEmpty()) {
            // Assumes the first entity is a Listing; a different Entity subtype would throw a
            // ClassCastException here.
            Listing ad = (Listing) ads.get(0);
            // send the "View" event for the first ad right away
            trackAdView(ad);
            initialized = false;
        }
    }

    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    protected NavDrawerState createNavConfig() {
        NavDrawerState navConfig = new NavDrawerState();
        currentChannel = (SearchCriteria) getIntent().getSerializableExtra("selected_channel");
        navConfig.setContentLayoutId(R.layout.fullscreen_ad_slider_activity);
        navConfig.setFilterDisabled(true);

        return navConfig;
    }

    @Override
    protected void onRefreshRequested() {
        loadAds(true);
    }

    @Override
    protected void setCurrentLocation(GeoLocation loc) {
        if (loc != null) {
            if (loc.getLabel() != null) {
                locationText.setText(loc.getLabel().toUpperCase(Locale.getDefault()));
            }
            // currentLocation must already be non-null. For an equal location only the label
            // changes; a different one shows the footer and reloads.
            boolean changed = !currentLocation.equals(loc);
            currentLocation = loc;
            if (changed) {
                showFooter();
                onRefreshRequested();
            }
        }
    }

    /**
     * useAdapter is forwarded to the callback: false for the first load from onCreate, true for
     * refreshes.
     */
    private void loadAds(boolean useAdapter) {
        showFooter();
        ServiceFactory info = getServiceFactory();

        // The request is built from the saved search criteria, with 0 and -1 passed to
        // OfferLoader.buildRequest.
        info.newJsonTrackRequest().send(OfferLoader.buildRequest(GettingsApp.getInstance().getPreferences().getSearchCriteria(), 0, -1),
                new FullscreenAdListCallback(this, useAdapter));
    }

    void dispatchEvent(CampaignResult2 result) {
        // The base class handles the error first; the default error dialog appears only if it did
        // not, and only when dialogManager exists.
        boolean consumed = super.handleServiceError(result);
        if (!consumed) {
            if (dialogManager != null) {
                dialogManager.showDefaultError(result);
            }
        }
    }

    @Override
    public void accept(String eventType) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes the overlay; only a later press asks to quit, and only if the base
        // class does not block it.
        boolean visible = (overlay.getVisibility() == View.VISIBLE);
        if (visible) {
            hideOverlay();
        } else {
            if (!super.isBackBlocked()) {
                confirmQuit();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.fullscreenAdContainer || view.getId() == R.id.adSpaceTextContainer
                || view.getId() == R.id.dummyClickFL) {
            // Guards against listings that are not loaded yet or a position past the end of the
            // list.
            if (ads != null && currentPosition < ads.size()) {
                CampaignLauncher.launchCampaignList(this, "Fullsize", false, false, ads, currentPosition);
            }
        }
    }

    void trackAdView(Listing campaign) {
        ServiceFactory info = getServiceFactory();
        // Without a service factory the View event is dropped silently.
        if (info != null) {
            TrackRequest tracker = info.newTrackRequest();
            TrackEventBody body = new TrackEventBody("View", campaign, "Fullsize", trackingSource);
            TrackEndpoint endpoint = new TrackEndpoint();
            tracker.send(endpoint, body);
        }
    }

    protected void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    protected void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu on every prepare leaves the screen with no options items.
        menu.clear();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (slideHandler != null) {
            // Passing null removes every pending callback and message, including the scheduled
            // slide.
            slideHandler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.pauseOtherAds(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.playAd(currentPosition);
        }
    }

    @Override
    public void hideAdOverlay() {
        // Storing true makes later onCreate calls skip the overlay and lets setupPager schedule
        // sliding itself.
        GettingsApp.getInstance().getPreferences().setFullscreenTooltipShown(true);
        if (adContainer != null && adView != null) {
            if (adView.getParent() != null) {
                adContainer.removeView(adView);
            }
        }
        if (slideHandler != null) {
            // If setupPager has not run yet, slideHandler is null and setupPager schedules the
            // slide instead, since the flag is now set.
            slideHandler.sendEmptyMessageDelayed(1, 8000);
        }
    }
}
