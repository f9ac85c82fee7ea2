package de.evtetra.workflow;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.evtetra.application.AppBootstrap;
import de.evtetra.application.CategoryManager;
import de.evtetra.application.CategoryManagerImpl;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.campaign.CampaignListRequest;
import de.evtetra.model.Card;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.workflow.offers.OfferListActivity;
import de.evtetra.workflow.offers.ProspectListActivity;

import java.util.ArrayList;

/**
 * Preloads campaigns for a channel and opens the offer list once the listeners' reported units
 * add up to expectedCount.
 */
public class OfferLoader {
    protected static final String TAG = OfferLoader.class.getSimpleName();
    Listing currentCampaign;
    ArrayList<Entity> campaigns;
    private ProgressBar progressBar;
    private DisplayImageOptions displayOptions;
    /**
     * Target count for loadedCount, set per channel; opening needs loadedCount to equal it
     * exactly, and a total that passes it without landing on it does not open.
     */
    private int expectedCount;
    /**
     * Progress units reported so far by the load listeners
     */
    private int loadedCount;
    /**
     * Indicates whether the offer list should be opened once the campaigns have been preloaded
     */
    private boolean openWhenComplete = true;
    /**
     * Indicates whether the offer list has already been opened
     */
    private boolean finished;
    private HostActivity host;

    /**
     * Creates a campaign loader that opens the offer list when complete.
     *
     * @param host The caller
     */
    public OfferLoader(HostActivity host) {
        this.host = host;
        // Built once per loader and reused for every image preload.
        displayOptions = new DisplayImageOptions.Builder()
                .extraForDownloader(new LocationOptions(AppBootstrap.screenInfo.getWidth()))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Creates a campaign loader
     *
     * @param host             The caller
     * @param openWhenComplete Indicates whether the offer list should be opened when campaigns are loaded
     */
    public OfferLoader(HostActivity host, boolean openWhenComplete) {
        this.host = host;
        loadedCount = 0;
        this.openWhenComplete = openWhenComplete;
        displayOptions = new DisplayImageOptions.Builder()
                .extraForDownloader(new LocationOptions(AppBootstrap.screenInfo.getWidth()))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Starts loading the offer list identified by the search criteria
     *
     * @param host             The host activity
     * @param sc               The search criteria
     * @param openWhenComplete Indicates whether the offer list should be opened when campaigns are loaded
     */
    public static void start(HostActivity host, SearchCriteria sc, boolean openWhenComplete) {
        OfferLoader loader = new OfferLoader(host, openWhenComplete);
        loader.loadByCategory(sc);
    }

    /**
     * A null channel id throws NullPointerException; an unmatched channel id starts no load and leaves
     * expectedCount at 0.
     */
    public void loadByCategory(SearchCriteria searchCriteria) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (searchCriteria.getChannelId().equals("local")) {
            expectedCount = 3;
            loadOffers(searchCriteria, GettingsApp.getInstance().getPageSize());
        } else if (searchCriteria.getChannelId().equals("luxury")) {
            expectedCount = 5;
            // "luxury" starts two loads, fullsize and list preload, both reporting into the same
            // counter.
            loadFullsizeOffers(true);
            loadOffers(searchCriteria, GettingsApp.getInstance().getPageSize());
        } else if (searchCriteria.getChannelId().equals("prospects")) {
            expectedCount = 1;
            loadOffers(searchCriteria, GettingsApp.getInstance().getPageSize());
        } else if (searchCriteria.getChannelId().equals("national")) {
            expectedCount = 3;
            loadOffers(searchCriteria, GettingsApp.getInstance().getPageSize());
        } else if (searchCriteria.getChannelId().equals("standard")) {
            expectedCount = 5;
            loadOffers(searchCriteria, GettingsApp.getInstance().getPageSize());
        } else if (searchCriteria.getChannelId().equals("coupons")) {
            expectedCount = 3;
            loadOffers(searchCriteria, GettingsApp.getInstance().getPageSize());
        }
    }

    private void loadFullsizeOffers(boolean isLuxury) {
        host.getServiceFactory().newJsonTrackRequest(host, true)
                .send(buildFullsizeRequest(isLuxury), new CampaignLoadListener(this));
    }

    private CampaignListRequest buildFullsizeRequest(boolean isLuxury) {
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        double lat = geoLocation.getLatitude(), lng = geoLocation.getLongitude();
        // The two requests differ only in "Luxury" versus "Standard".
        return isLuxury ? new CampaignListRequest(lat, lng, true, null,
                "Fullsize", "Luxury", null, 10, "RANDOM", null, null, null, 1, "Full", null) : new CampaignListRequest(lat, lng, true, null,
                "Fullsize", "Standard", null, 10, "RANDOM", null, null, null, 1, "Full", null);
    }

    /**
     * Called by every listener; itemCount is how many of the expectedCount units that callback
     * accounts for.
     */
    void onItemLoaded(int itemCount) {
        if (progressBar != null)
            progressBar.incrementProgressBy(itemCount);

        loadedCount += itemCount;
        if (loadedCount == expectedCount && openWhenComplete) {

            openResults();
        }
    }

    /**
     * Opens the list of offers after all campaigns have been pre-loaded
     */
    private synchronized void openResults() {
        if (!finished) {
            finished = true;
            Activity activity = host.getActivity();

            // The target screen follows the app's current channel, not the search criteria.
            if(GettingsApp.getInstance().getCurrentChannel().equals("prospects")){
                activity.startActivity(host.newIntent(ProspectListActivity.class));
            }else {
                activity.startActivity(host.newIntent(OfferListActivity.class));
            }
            activity.finish();

        }
    }

    /**
     * Static bridge that lets CampaignLoadListener reach the private preload.
     */
    static void preloadFullsizeImageFor(OfferLoader obj, Listing camp) {
        obj.preloadFullsizeImage(camp);
    }

    /**
     * Pre-loads the fullsize image for a promoted campaign
     *
     * @param camp The promoted campaign
     */
    private void preloadFullsizeImage(Listing camp) {

        // Only the first attribute titled "Fullsize" is preloaded; with none, no image load starts
        // and no image unit is reported.
        ArrayList<Card> items = camp.getAttributes();
        for (Card item : items) {
            if (item.getTitle().equals("Fullsize")) {
                String url = item.getFullsizeImage();
                ImageLoader.getInstance().loadImage(
                        url,
                        displayOptions,
                        new ImagePreloadListener(this)
                );
                break;
            }
        }
    }

    public static CategoryManager getCategoryManager(){
        return CategoryManagerImpl.getInstance();
    }

    /**
     * The filter falls back to "" without a category manager; "luxury" sends a null filter,
     * "local" and "national" add a region value.
     */
    public static CampaignListRequest buildOfferRequest(SearchCriteria sc) {
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        double lat = geoLocation.getLatitude(), lng = geoLocation.getLongitude();
        if (sc.getChannelId().equals("local")) {
            return new CampaignListRequest(lat, lng, true, null, "CubeAd,Premium-List", sc.getChannelId(), (getCategoryManager() != null ? getCategoryManager().getFilter() : ""), null, null, null, null, "Local", 1, "Full", null);
        } else if (sc.getChannelId().equals("luxury")) {
            return new CampaignListRequest(lat, lng, true, null, "CubeAd,Premium-List", sc.getChannelId(), null, null, null, null, null, null, 1, "Full", null);
        } else if (sc.getChannelId().equals("national")) {
            return new CampaignListRequest(lat, lng, true, null, "CubeAd,Premium-List", sc.getChannelId(), (getCategoryManager() != null ? getCategoryManager().getFilter() : ""), null, null, null, null, "National,Regional", 1, "Full", null);
        } else {
            return new CampaignListRequest(lat, lng, true, null, "CubeAd,Premium-List", sc.getChannelId(), (getCategoryManager() != null ? getCategoryManager().getFilter() : ""), null, null, null, null, null, 1, "Full", null);
        }
    }

    private void loadOffers(SearchCriteria sc, int pageSize) {
        boolean distanceSliderEnabled = sc.isDistanceSliderEnabled() && sc.isDistanceSliderEnabled();
        host.getServiceFactory().newJsonTrackRequest(host, true)
                .send(buildRequest(sc, 0, distanceSliderEnabled ? GettingsApp.getInstance().getPageSize() : -1), new PreloadListener(this));
    }

    /**
     * Builds a request for a list of campaigns
     *
     * @param sc                The search criteria
     * @param offset            The paging offset passed on with the request
     * @param radius            Optional radius parameter (set to -1 to send no radius)
     * @return The request
     */
    public static CampaignListRequest buildRequest(SearchCriteria sc, int offset, int radius) {
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        double lat = geoLocation.getLatitude(), lng = geoLocation.getLongitude();
        String filter;
        // A null display mode throws NullPointerException here; CATALOG always sends an empty
        // filter, any other mode sends "List-Entry".
        switch (sc.getDisplayMode()) {
            case CATALOG:
                return new CampaignListRequest(lat, lng, false, offset, "Catalog-Entry", sc.getChannelId(), "", sc.getPageSize(), null, null, null, null, radius, "Full", null);
            case FULLSIZE:
                filter = getCategoryManager() != null ? getCategoryManager().getFilter() : "";
                return new CampaignListRequest(lat, lng, false, offset, "Fullsize", sc.getChannelId(), filter, sc.getPageSize(), null, null, null, null, radius, "Full", null);
            case LIST:
            default:
                filter = getCategoryManager() != null ? getCategoryManager().getFilter() : "";
                return new CampaignListRequest(lat, lng, false, offset, "List-Entry", sc.getChannelId(), filter, sc.getPageSize(), null, null, null, null, radius, "Full", null);
        }
    }

    /**
     * The fullscreen ads (ad space "Fullsize") of a channel, whatever its display mode; the
     * splash asks for these of the current channel.
     */
    public static CampaignListRequest buildFullscreenRequest(SearchCriteria sc) {
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        String filter = getCategoryManager() != null ? getCategoryManager().getFilter() : "";
        return new CampaignListRequest(geoLocation.getLatitude(), geoLocation.getLongitude(), false, 0, "Fullsize", sc.getChannelId(), filter, sc.getPageSize(), null, null, null, null, -1, "Full", null);
    }

    /**
     * Same shape as buildOfferRequest, but with "Listing-Ad".
     */
    public static CampaignListRequest buildListingRequest(SearchCriteria sc) {
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        double lat = geoLocation.getLatitude(), lng = geoLocation.getLongitude();
        if (sc.getChannelId().equals("local")) {
            return new CampaignListRequest(lat, lng, true, null, "Listing-Ad", sc.getChannelId(), getCategoryManager() != null ? getCategoryManager().getFilter() : "", null, null, null, null, "Local", 1, "Full", null);
        } else if (sc.getChannelId().equals("luxury")) {
            return new CampaignListRequest(lat, lng, true, null, "Listing-Ad", sc.getChannelId(), null, null, null, null, null, null, 1, "Full", null);
        } else if (sc.getChannelId().equals("national")) {
            return new CampaignListRequest(lat, lng, true, null, "Listing-Ad", sc.getChannelId(), getCategoryManager() != null ? getCategoryManager().getFilter() : "", null, null, null, null, "National,Regional", 1, "Full", null);
        } else {
            return new CampaignListRequest(lat, lng, true, null, "Listing-Ad", sc.getChannelId(), getCategoryManager() != null ? getCategoryManager().getFilter() : "", null, null, null, null, null, 1, "Full", null);
        }
    }

    public static CampaignListRequest buildPriorityRequest(int radius) {
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        double lat = geoLocation.getLatitude(), lng = geoLocation.getLongitude();
        // radius goes in the thirteenth argument, the same slot buildRequest fills with its
        // radius.
        return new CampaignListRequest(lat, lng, true, null, "Fullsize", null, "", null, "PRIORITY", null, null, null, radius, "Standard", null);
    }
}
