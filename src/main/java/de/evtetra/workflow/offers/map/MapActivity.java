/*
 * Shows the current channel's offers as marker clusters on a Google map and keeps the stored
 * search location and zoom in step with the camera. onCreate wires the map, the right-hand
 * slide-in drawer and the locate buttons, then builds an OfferMarkerManager and a
 * CampaignMapLoader. Camera events pass through onCameraChange into onZoomChanged and onMapMoved,
 * which reload or reset the loader, drop far-away clusters and write the camera state back to
 * AppPreferences through updateLocation. A new location can come from three places: a place picked
 * in another screen (onActivityResult), the fused provider resolved to a locality, or the stored
 * last location on resume. The fields zoomLevel and cameraTarget stay unset until updateLocation
 * first runs, and camera callbacks are ignored until then.
 */
package de.evtetra.workflow.offers.map;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.solidmedia.R;

import de.evtetra.application.AppPreferences;
import de.evtetra.application.CategoryManager;
import de.evtetra.application.CategoryManagerImpl;
import de.evtetra.application.FilterChangeListener;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.CampaignSameRequest;
import de.evtetra.campaign.GoogleGeocoder;
import de.evtetra.campaign.LocalityCallback;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.model.Listing;
import de.evtetra.model.Entity;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.workflow.SortOrder;
import de.evtetra.workflow.campaign.CampaignLauncher;
import de.evtetra.workflow.campaign.LocationComparator;
import de.evtetra.workflow.offers.OfferListActivity;
import de.evtetra.workflow.offers.OfferRowAdapter;
import de.evtetra.workflow.offers.OfferSameLocationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MapActivity extends NaviDrawerActivity implements OnCameraChangeListener, OnInfoWindowClickListener,
        OnMarkerClickListener, FilterChangeListener, LocationCallback, LocalityCallback {

    protected static final String logTag = MapActivity.class.getSimpleName();
    private GoogleMap map;
    private SupportMapFragment mapFragment;

    AppPreferences searchSettings;

    private FrameLayout mapFragmentContainer;

    private DisplayImageOptions markerImageOptions;
    private DisplayImageOptions premiumImageOptions;
    private Listing premiumCampaign;
    /**
     * Set from the "from_list" extra; when true, "back to list" only finishes this screen instead
     * of starting a new OfferListActivity.
     */
    private boolean fromList = false;
    private boolean disableFilter = false;
    /**
     * Zero means no zoom has been captured yet: moveCameraTo then falls back to the stored
     * preference, and restoreCameraTarget does nothing.
     */
    private float zoomLevel;
    /**
     * Reference point for hasMovedSignificantly; it stays null until updateLocation runs, and
     * onCameraChange ignores every change while it is null.
     */
    private LatLng cameraTarget;
    /**
     * Time in milliseconds of the last premium pick; initOfferManager resets it to 0 so the next
     * showRandomPremiumCampaign call runs at once.
     */
    private long lastPremiumCheck;
    private GeoLocation currentLocation;
    private OfferMarkerManager mapController;
    /**
     * Set on zoom-out, map move and filter change, and cleared by trackPageIfNeeded, so each of
     * these events leads to at most one page track.
     */
    private boolean needsTracking;
    /**
     * Set by onMapMoved and cleared by initOfferManager; onResume restores the camera target while
     * it is set.
     */
    private boolean pendingRefresh;
    DrawerLayout sliderDrawerLayout;
    private ImageView moreOffersIcon;
    ProgressBar multiOffersProgressBar;
    ListView moreOfferList;
    private CategoryManager categoryManager2;
    CampaignMapLoader offerManager;

    /**
     * With the getTrackingPage of this class, which returns null, a call only clears the flag.
     */
    public void trackPageIfNeeded() {

        if(needsTracking) {
            TrackingPage tracker = getTrackingPage();
            if(tracker != null) {
                this.trackPage(tracker);
            }
            needsTracking = false;
        }
    }

    @Override
    public String getFilter() {
        return categoryManager2.getFilter();
    }

    @Override
    public TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // searchSettings must be assigned before setupMap, which reads the saved zoom level from
        // it.
        categoryManager2 = CategoryManagerImpl.getInstance();
        searchSettings = GettingsApp.getInstance().getPreferences();
        currentLocation = searchSettings.getLastRequestedLocation();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragmentContainer = (FrameLayout) findViewById(R.id.mapFragmentContainer);
        sliderDrawerLayout = (DrawerLayout) findViewById(R.id.sliderDrawerLayout);

        // Disable swiping
        sliderDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        multiOffersProgressBar = (ProgressBar) findViewById(R.id.multiOffersProgressBar);
        moreOffersIcon = (ImageView) findViewById(R.id.moreOffersIconIV);
        setToolbarTitle(GettingsApp.getInstance().getCurrentChannel().getLabel());

        // Options for the slide-in header image: placeholder while loading, a LocationOptions size
        // hint of 120x100 dp for the downloader, a 500 ms fade-in, and memory plus disk caching.
        markerImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gettings_icon_2).extraForDownloader(new LocationOptions(ScreenUtils.dpToPx(120), ScreenUtils.dpToPx(100)))
                .displayer(new FadeInBitmapDisplayer(500)).cacheInMemory(true).cacheOnDisk(true).build();

        premiumImageOptions = ImageOptionsFactory.createBannerOptions();

        DrawerToggle mDrawerToggle = new DrawerToggle(this, this, sliderDrawerLayout, null, R.string.yes, R.string.yes);

        this.sliderDrawerLayout.setDrawerListener(mDrawerToggle);

        moreOfferList = (ListView) findViewById(R.id.moreOfferList);
        moreOfferList.setCacheColorHint(Color.TRANSPARENT);
        // fromList is read here and later decides whether "back to list" opens a new list screen.
        if (getIntent() != null) {
            fromList = getIntent().getBooleanExtra("from_list", false);
        }

        if (savedInstanceState == null) {
            // Retain support Map Fragment
            mapFragment.setRetainInstance(true);
        }

        map = mapFragment.getMap();

        // setupMap uses the map field directly, so it runs only when Play services report success;
        // otherwise checkPlayServices has already shown its error dialog.
        if (checkPlayServices()) {
            setupMap(map);
        }

        // The marker manager must exist before initOfferManager, which does nothing while
        // mapController is null.
        mapController = new OfferMarkerManager(this, mapFragment);
        ((RelativeLayout) findViewById(R.id.bottom_campaign)).setOnClickListener(new ButtonClickListener(this));

        // The locate buttons and offer loading are set up only when the fragment returned a map.
        if (map != null) {
            setupLocateButtons();
            initOfferManager();
        }
    }

    /**
     * Fills the slide-in list using distance sort order; the item click listener gets the same
     * list, so positions map one-to-one onto offers.
     */
    void showOfferList(ArrayList<? extends Entity> campaignList) {
        OfferRowAdapter campaignAdapter = new OfferRowAdapter(this, (List) campaignList, getThemeManager().hasCustomTheme(), SortOrder.DISTANCE, false);
        moreOfferList.setAdapter(campaignAdapter);

        moreOfferList.setOnItemClickListener(new OfferItemClickListener(this, campaignList));
    }

    /**
     * The built-in my-location button is hidden here; locating goes through the activity's own
     * btnLocate, wired in setupLocateButtons.
     */
    private void setupMap(GoogleMap map) {
        // Setup custom info window
        this.map.setInfoWindowAdapter(new OfferInfoWindow(this));
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.setOnMarkerClickListener(this);
        // Handle info window click
        this.map.setOnInfoWindowClickListener(this);
        this.map.setOnCameraChangeListener(this);

        // The camera starts at the last requested location with the saved zoom, no bearing and a
        // 30-degree tilt.
        GeoLocation currentLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).zoom(searchSettings.getZoomLevel())
                .bearing(0).tilt(30).build();

        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Example: before any camera change zoomLevel is 0, so the stored preference is used; once
     * updateLocation has captured 14.5, later moves keep 14.5.
     */
    private void moveCameraTo(LatLng target) {
       CameraUpdate cameraUpdate = zoomLevel == 0 ? CameraUpdateFactory.newLatLngZoom(target, searchSettings.getZoomLevel()) : CameraUpdateFactory.newLatLngZoom(target, zoomLevel);
       map.moveCamera(cameraUpdate);
    }

    /**
     * Called from onCreate, onActivityResult and onLocalityResolved; each call replaces
     * offerManager with a new loader and posts a DeferredRefreshTask that runs 250 ms later.
     */
    private void initOfferManager() {
        if (mapController != null) {
            offerManager = new CampaignMapLoader(this, mapController);
            lastPremiumCheck = 0;
            pendingRefresh = false;
            new Handler().postDelayed(new DeferredRefreshTask(this), 250);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 with data carries a picked place in the extras "lat", "lon", "time" and "name".
        // The name becomes both label and provider, and the place is stored as the last requested
        // location with source "manual" before offers are reloaded. Result 1 shows a toast saying
        // the address could not be found.
        if (resultCode == 0) {
            if (data != null) {
                Location location = new Location("gps");
                location.setLatitude(data.getExtras().getDouble("lat"));
                location.setLongitude(data.getExtras().getDouble("lon"));
                location.setTime(data.getExtras().getLong("time"));

                currentLocation = new GeoLocation(location);
                currentLocation.setLabel(data.getExtras().getString("name"));
                currentLocation.setProvider(data.getExtras().getString("name"));
                searchSettings.saveLastRequestedLocation(currentLocation);
                searchSettings.setLastLocation(data.getExtras().getString("name"));
                searchSettings.setReqSource("manual");

                initOfferManager();
            }
        } else if (1 == resultCode) {
            Toast.makeText(this, "Adresse konnte nicht gefunden werden", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupLocateButtons() {
        ImageView btnLocate = (ImageView) findViewById(R.id.btnLocate);
        btnLocate.setOnClickListener(new LocationButtonListener(this));

        ImageView btnSearchCity = (ImageView) findViewById(R.id.btnLocateSearch);
        btnSearchCity.setOnClickListener(new CityButtonListener(this));
    }

    /**
     * The filter listener stays registered only between onStart and onStop, so onFilterChanged
     * never reaches a stopped screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        addFilterListener(this);
    }

    /**
     * Moving to the stored location ends in onMapMoved, which sets pendingRefresh; the block below
     * then moves back to cameraTarget, which updateLocation has just set to the camera's position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FusedLocationManager.getInstance(this).setListener(this);

        if (checkPlayServices()) {
            currentLocation = searchSettings.getLastRequestedLocation();
            // A latitude of exactly 0 is treated as "no stored location" and leaves the camera
            // where it is.
            if (0 != currentLocation.getLatitude()) {
                moveToLocation(currentLocation);
            }

            if (pendingRefresh) {
                pendingRefresh = true;
                restoreCameraTarget();
            }
        }
    }

    /**
     * Runs in onCreate and in every onResume, so the error dialog (request code 452) can appear
     * again each time the screen resumes.
     */
    private boolean checkPlayServices() {
        // Check that Google Play services is available
        boolean hasPlayServices = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            hasPlayServices = true;
        } else {
            // If Google Play services is not available
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 452,
                    new DialogCancelListener(this));
            dialog.show();
        }
        return hasPlayServices;
    }

    @Override
    protected void onPause() {
        // The camera state and locality are saved while the map still exists and before the
        // location listener is removed.
        updateLocation(true);
        FusedLocationManager.getInstance(this).clearListener();
        super.onPause();
    }

    @Override
    protected void onStop() {
        removeFilterListener(this);
        super.onStop();
    }

    /**
     * The loader and the app-wide cluster registry are cleared before the map, so no cluster is
     * left pointing at removed markers. The fragment container is then detached from its parent,
     * and the marker manager is released last.
     */
    @Override
    protected void onDestroy() {
        if (offerManager != null) offerManager.release();
        offerManager = null;
        GettingsApp.getInstance().clearMapOffers();
        categoryManager2 = null;

        if (map != null) {
            map.clear();
        }

        map = null;

        if (mapFragmentContainer != null) {
            ViewManager parent = (ViewManager) mapFragmentContainer.getParent();
            parent.removeView(mapFragmentContainer);
        }

        mapFragment = null;
        mapController.release();
        mapController = null;
        super.onDestroy();
    }

    /**
     * Called before every hand-off to another screen, so loading stops while this one is hidden.
     */
    protected void stopLoadingOffers() {
        offerManager.stopLoading();
    }

    /**
     * Copies the camera's zoom and target into the fields and preferences and writes the target
     * into currentLocation. With setAsLast, it also resolves a locality name. The platform
     * Geocoder is asked for one address: its locality is stored, or an empty string if there is no
     * result or an IOException. Without a Geocoder, "not available" is stored first and
     * GoogleGeocoder is asked asynchronously, so its answer arrives after the location has been
     * saved.
     */
    protected void updateLocation(boolean setAsLast) {
        if (map != null) {
            zoomLevel = map.getCameraPosition().zoom;
            searchSettings.setZoomLevel(zoomLevel);

            cameraTarget = map.getCameraPosition().target;
            currentLocation.setLatitude(map.getCameraPosition().target.latitude);
            currentLocation.setLongitude(map.getCameraPosition().target.longitude);

            if (setAsLast) {
                // Nachsehen ob Geocoder da ist
                if (Geocoder.isPresent()) {
                    Geocoder geoEngine = new Geocoder(this, Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        addresses = geoEngine.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                    } catch (IOException e) {
                        Log.w(logTag, e.getMessage(), e);
                    }

                    if (addresses != null && addresses.size() > 0) {
                        searchSettings.setLastLocation(addresses.get(0).getLocality());
                    } else {
                        searchSettings.setLastLocation("");
                    }
                } else {
                    searchSettings.setLastLocation(getString(R.string.not_available));

                    Location location = new Location("map");
                    GoogleGeocoder geocoder = new GoogleGeocoder();
                    geocoder.geocodeLatLng(currentLocation.getLatitude(), currentLocation.getLongitude(),
                            new LocationSearchCallback(this), location);
                }
            }

            searchSettings.saveLastRequestedLocation(currentLocation);
        }
    }

    /**
     * When zoomLevel is above 0, cameraTarget is never null: updateLocation sets both, and
     * onZoomChanged only runs from onCameraChange once cameraTarget exists.
     */
    protected void restoreCameraTarget() {

        if (zoomLevel > 0) {
            moveCameraTo(cameraTarget);
        }

    }

    /**
     * Throttled to one pick per 10 seconds. Example: with the last check at t=5000 ms, a call at
     * 12000 is skipped and one at 15000 runs. The timestamp is updated even when the preloaded
     * premium list is missing or empty. The random pick is kept in premiumCampaign for
     * openPremiumCampaign.
     */
    protected void showRandomPremiumCampaign() {
        long now = System.currentTimeMillis();
        if (lastPremiumCheck + 10000 <= now) { // Nur alle 10 secs ueberpruefen
            lastPremiumCheck = now;
            @SuppressWarnings("unchecked")
            List<Listing> campaignList = (List<Listing>) GettingsApp.getInstance()
                    .getAttribute("preloaded.campaign.map.premium");
            if (campaignList != null && campaignList.size() > 0) {
                int index = new Random().nextInt(campaignList.size());
                premiumCampaign = campaignList.get(index);
                showPremiumImage();
            }
        }
    }

    /**
     * The banner is loaded and a "Premium-Map" view event is sent only when the campaign has a
     * premium map URL.
     */
    private void showPremiumImage() {
        String imgUrl = premiumCampaign.getPremiumMapUrl();
        ImageView iv = (ImageView) findViewById(R.id.premiumImage);
        if (null != imgUrl) {
            ImageLoader.getInstance().displayImage(imgUrl, iv, premiumImageOptions);
            trackCampaignEvent(premiumCampaign, "Premium-Map");
        }
    }

    private void trackCampaignEvent(Listing campaign, String action) {
        TrackRequest req = getServiceFactory().newTrackRequest();
        // Sends a "View" event for the campaign with the given action label, such as "Map-PIN" or
        // "Premium-Map".
        TrackEventBody body = new TrackEventBody("View", campaign, action, null);
        req.send(new TrackEndpoint(), body);
    }

    /**
     * Reloads the offers when zooming out, drops markers far outside the visible area when zooming in.
     */
    public void onZoomChanged(float prevZoom, float newZoom) {
        // An equal zoom also takes the zoom-in branch; in every case the new zoom is stored in
        // preferences and in the field that onCameraChange compares against.
        if (newZoom < prevZoom) {
            offerManager.reloadIfIdle();
            this.needsTracking = true;
        } else {
            updateVisibleMarkers();
        }
        AppPreferences settings = GettingsApp.getInstance().getPreferences();
        settings.setZoomLevel(newZoom);
        zoomLevel = newZoom;
    }

    /**
     * Example: a visible area from 52.4 to 52.6 latitude and 13.2 to 13.5 longitude keeps clusters
     * within 51.4 to 53.6 and 12.2 to 14.5, and releases the rest.
     */
    private void updateVisibleMarkers() {
        // allow for a certain amount of buffer to reduce firing the logic in the case of backtracking
        LatLngBounds bounds = new LatLngBounds(new LatLng(map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude - 1.0,
                map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude - 1.0), new LatLng(
                                map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude + 1.0,
                                map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude + 1.0));

        // in the case of zooming, make sure to clean out old markers when we no longer need them
        for (CampaignCluster cluster : GettingsApp.getInstance().getMapOffers()) {
            // The check uses each cluster's own location, not the markers' positions.
            if (false == bounds.contains(cluster.getLocation().toLatLng()))
                cluster.release();
        }
    }

    /**
     * Neither argument is read; the loader is reset, and updateLocation(false) makes the new
     * camera target the reference for the next significance check without a geocoder lookup.
     */
    public void onMapMoved(LatLng target, LatLng target2) {
        offerManager.reset();
        this.needsTracking = true;
        pendingRefresh = true;

        updateVisibleMarkers();

        AppPreferences.verbose = true;
        updateLocation(false);
    }

    @Override
    public void onFilterChanged(String categoryFilter) {
        // map.clear removes all markers and circles at once before the loader gets the new
        // category.
        if (map != null) { // Remove old markers
            map.clear();
        }
        offerManager.setCategory(categoryFilter);
        this.needsTracking = true;
    }

    /**
     * The old target is read before the camera moves; onMapMoved is called directly, so the loader
     * reset and location save happen right away.
     */
    public void moveToLocation(GeoLocation location) {
        LatLng oldTarget = map.getCameraPosition().target;
        LatLng newCameraTarget = new LatLng(location.getLatitude(), location.getLongitude());
        moveCameraTo(newCameraTarget);
        onMapMoved(oldTarget, newCameraTarget);
    }

    /**
     * Linear search by id that returns the first match, or -1 when the id is absent.
     */
    private int indexOfOffer(int offerId, ArrayList<Entity> campaigns) {
        int index = -1;
        for (int i = 0; i < campaigns.size(); i++) {
            if (campaigns.get(i).getId() == offerId) {
                return i;
            }
        }
        return index;
    }

    /**
     * The loader's offers are sorted by LocationComparator, and at most 20 are passed on. Example
     * with 40 offers: clicked index 25 gives items 15 to 34 and new index 10; index 35 gives items
     * 25 to 39. With 8 offers and index 5, all 8 are passed. An offer that is not found gives an
     * empty list and index -1.
     */
    public void showCampaignDetail(Listing campaign) {
        if (campaign != null) {
            stopLoadingOffers();

            ArrayList<Entity> sortedCampaigns = offerManager.getCampaigns();
            Collections.sort(sortedCampaigns, new LocationComparator());
            int initialItem = indexOfOffer(campaign.getId(), new ArrayList<Entity>(sortedCampaigns));

            // offset is how many offers are kept on each side of the clicked one; maxSizeGuess
            // caps the list when the clicked offer is near the start.
            int sublistStart = 0, offset = 10, maxSizeGuess = 20, sublistEnd = 0;

            // at most 20 offers: the first ones if the clicked offer is among the first 11, otherwise the
            // offers around the clicked one; nothing if it is not in the list

            ArrayList<Entity> sublist = new ArrayList<Entity>();

            if (!(initialItem < 0) && !(initialItem > 10)) {
                sublistEnd = sortedCampaigns.size() < maxSizeGuess ? sortedCampaigns.size() : maxSizeGuess;
                for (int i = 0; i < sublistEnd; i++)
                    sublist.add(sortedCampaigns.get(i));
            } else if (initialItem > 10) {
                sublistStart = initialItem - offset;
                sublistEnd = initialItem + offset > sortedCampaigns.size() ? sortedCampaigns.size() : initialItem
                        + offset;

                for (int i = sublistStart; i < sublistEnd; i++)
                    sublist.add(sortedCampaigns.get(i));
            }

            // refresh the index
            initialItem = indexOfOffer(campaign.getId(), sublist);
            // initialItem has just been recomputed against the sublist, so it points at the
            // clicked offer's position in the list that is passed on.
            CampaignLauncher.launchCampaignList(this, "Map-PIN",
                    false, false, sublist, initialItem);
        }
    }

    /**
     * The list reaches OfferSameLocationActivity through the app attribute
     * "preloaded.campaigns.list", not through the intent.
     */
    public void openSameLocationOffers(List<Listing> campaigns) {
        stopLoadingOffers();

        GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", campaigns);
        Intent detailIntent = newIntent(OfferSameLocationActivity.class);
        startActivity(detailIntent);
    }

    /**
     * Does nothing until showRandomPremiumCampaign has picked a campaign; that campaign is
     * launched as a one-item list opened at index 0.
     */
    public void openPremiumCampaign() {
        if (premiumCampaign != null) {
            stopLoadingOffers();

            ArrayList<Entity> campaignList = new ArrayList<Entity>();
            campaignList.add(premiumCampaign);

            CampaignLauncher.launchCampaignList(this, "Premium-Map", true, false, campaignList, 0);
        }
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Markers map to clusters through the app-wide registry keyed by marker id. A cluster that
     * handles its own grouping consumes the tap. A premium group opens the slide-in: it shows the
     * advertisement image (or the rating image as a fallback) and the progress bar, hides the
     * list, and requests same-place offers. Returning false keeps the map's default tap behaviour,
     * which centres the marker and opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        CampaignCluster cmarker = GettingsApp.getInstance().getMapOffer(marker.getId());
        if (cmarker != null) {

            if (premiumCampaign == null) {
                // The "Map-PIN" view is tracked only while no premium campaign has been picked.
                trackCampaignEvent(cmarker.getFirstCampaign(), "Map-PIN");
            }

            if (cmarker.notifyGrouped()) {
                return true;

            } else if (cmarker.isPremiumGroup()) {
                // show small detail page in a slide-in
                String imgUrl = cmarker.getFirstCampaign().getAdvertisement().getImageUrl();
                // If there is no advertisement image, fall back to the rating info image
                if (null == imgUrl && null != cmarker.getFirstCampaign().getRatingInfo()
                        && null != cmarker.getFirstCampaign().getRatingInfo().getImageUrl()) {
                    imgUrl = cmarker.getFirstCampaign().getRatingInfo().getImageUrl();
                }
                ImageLoader.getInstance().displayImage(imgUrl, moreOffersIcon, markerImageOptions);
                multiOffersProgressBar.setVisibility(View.VISIBLE);
                moreOfferList.setVisibility(View.INVISIBLE);
                logCampaignView(cmarker.getFirstCampaign());
                // The drawer is locked closed in onCreate, so it is unlocked here before the
                // posted task opens it.
                sliderDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                sliderDrawerLayout.post(new OpenDrawerTask(this));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open slide-in drawer and only otherwise goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && sliderDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            closeSliderDrawer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeSliderDrawer() {
        if (null != sliderDrawerLayout) {
            sliderDrawerLayout.post(new CloseDrawerTask(this));
        }
    }

    /**
     * Zoom is handled before movement, so onMapMoved sees the already-updated zoomLevel.
     */
    @Override
    public void onCameraChange(CameraPosition camera) {
        if (null != this.cameraTarget) {
            if (this.zoomLevel != camera.zoom) {
                onZoomChanged(this.zoomLevel, camera.zoom);
            }
            if (hasMovedSignificantly(camera.target)) {
                onMapMoved(cameraTarget, camera.target);
            }
        }
    }

    /**
     * Example: the threshold is 0.005 degrees on either axis (about 550 m of latitude), so moving
     * from 52.5200 to 52.5230 is ignored and moving to 52.5260 counts.
     */
    private boolean hasMovedSignificantly(LatLng newTarget) {
        double latOld = cameraTarget.latitude;
        double lngOld = cameraTarget.longitude;
        double latNew = newTarget.latitude;
        double lngNew = newTarget.longitude;

        return Math.abs(latOld - latNew) > 0.005 || Math.abs(lngOld - lngNew) > 0.005;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        CampaignCluster cmarker = GettingsApp.getInstance().getMapOffer(marker.getId());
        // The cluster is looked up with the same marker-id registry as onMarkerClick and is not
        // null-checked.
        cmarker.notifyListener();
    }

    @Override
    protected NavDrawerState createNavConfig() {
        NavDrawerState dc = new NavDrawerState();

        // The "disable_filter" extra disables the filter page and is passed on when returning
        // to the list.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("disable_filter")) {
            // disableFilter is recorded so that onOptionsItemSelected can pass it back to the list
            // screen.
            dc.setFilterDisabled(true);
            disableFilter = true;
        } else {
            dc.setFilterDisabled(false);
        }
        dc.setContentLayoutId(R.layout.map);
        return dc;
    }

    /**
     * Called through the FusedLocationManager listener set in onResume; a fix is geocoded with
     * this activity as the LocalityCallback, and a null fix shows the locator error.
     */
    @Override
    public void onLocation(Location location) {
        if (null != location) {
            geocodeLocation(location, this);
        } else {
            if(getDialogManager() != null) {
                getDialogManager().showError(R.string.locatorFailed);
            }
        }
    }

    @Override
    public GeoLocation onLocalityResolved(String locality, Location location) {
        // The locality name becomes both provider and label; the camera moves first, and then a
        // fresh loader is built for the new area.
        GeoLocation geolocation = new GeoLocation(location);
        geolocation.setProvider(locality);
        geolocation.setLabel(locality);
        moveToLocation(geolocation);
        initOfferManager();

        return geolocation;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.actionbar_mapview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_back_to_list:
                // When the map was opened from the list, finishing is enough to go back; otherwise
                // a new list screen is started and the disable_filter state is passed on.
                if (!fromList) {
                    Intent intent = newIntent(OfferListActivity.class);
                    intent.putExtra("disable_filter", disableFilter);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Stays null unless the current channel is "coupons" (featured offers only) or "prospects".
     */
    private String getCampaignType(Listing campaign) {
        // "coupons" is checked first, so a non-featured offer in that channel falls through to the
        // "prospects" test and stays null.
        String type = null;
        if (campaign.isFeatured() && GettingsApp.getInstance().getCurrentChannel()
                .getChannelId().equals("coupons"))
            type = "Coupon";
        else if (GettingsApp.getInstance().getCurrentChannel()
                .getChannelId().equals("prospects"))
            type = "Prospect";
        return type;
    }

    /**
     * Asks for the offers at the same place as the tapped campaign, using the last requested
     * coordinates, the campaign id and its place's location id. The "coupons" channel uses the
     * short constructor; other channels also pass whether a custom theme is active. The result
     * goes to OffersCallback.
     */
    private void logCampaignView(Listing campaign) {
        CampaignLoader loader = this.getServiceFactory().newCampaignLoader();
        int campaignId = campaign.getId();
        int locationId = campaign.getPlace().getLocationId();
        GeoLocation reqLocation = ((GettingsApp) getActivity().getApplication()).getPreferences().getLastRequestedLocation();
        Double latitude = reqLocation.getLatitude();
        Double longitude = reqLocation.getLongitude();
        String type = getCampaignType(campaign);
        CampaignSameRequest campaignSameRequest = GettingsApp.getInstance().getCurrentChannel()
                .getChannelId().equals("coupons") ? new CampaignSameRequest(latitude, longitude, campaignId, locationId,
                type) : new CampaignSameRequest(latitude, longitude, campaignId, locationId, ((BaseActivity) this.getActivity()).getThemeManager()
                .hasCustomTheme(), type);
        loader.load(campaignSameRequest, new OffersCallback(this));
    }
}
