/*
 * Base activity for offer screens that adds a location bottom bar: a city search box that geocodes
 * typed or picked names, a button that asks the fused location manager for a fix, and a distance
 * seek bar that stores the offer radius. Preferences hold the shared state, namely the last
 * requested location, its label, the radius and the request source. The button sets the source to
 * "gpsfix", while a geocoded city and onLocalityResolved set it to "manual", after which further
 * locality results are returned but not applied.
 */
package de.evtetra.workflow.offers;

import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.ui.views.CustomAutoCompleteTextView;

public abstract class OfferLocationActivity extends BaseLocationActivity implements View.OnClickListener, de.evtetra.base.location.LocationCallback , de.evtetra.campaign.LocalityCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Settings are read first because the radius sync at the end of setup depends on them.
        settings = GettingsApp.getInstance().getPreferences();

        currentLocation = settings.getLastKnownLocation();

        setDrawerListener(this);

        this.locationBottomBar = findViewById(R.id.locationBottomBar);

        // The DAO behind locationHelper keeps places chosen through the city search; GeocodeTask
        // saves each newly applied address into it.
        locationHelper = new de.evtetra.db.LocationSearchDao(de.evtetra.db.DatabaseHelper.getInstance(this));

        // All bar wiring runs only when the layout has a locationBottomBar; otherwise the button,
        // progress, text and search fields stay null, so methods that use them without checks,
        // such as openCitySearch and resetLocationProgress, rely on the bar being present.
        if (locationBottomBar != null) {
            getCurrentLocationButton = (Button) findViewById(R.id.get_current_location_btn);
            getCurrentLocationButton.setOnClickListener(this);
            currentLocationProgress = (ProgressBar) findViewById(R.id.current_location_pb);
            ImageButton searchLocationButton = (ImageButton) findViewById(R.id.btn_search_location);

            searchLocationButton.setOnClickListener(this);

            locationText = (TextView) findViewById(R.id.txtLocation);

            cityAutoCompleteLayout = findViewById(R.id.cityAutoCompleteLayout);

            locationBottomBarRL = findViewById(R.id.locationBottomBarRL);

            // Must run before the colour calls below, because it is where cityAutoComplete and
            // bottomLoadingLayout are looked up.
            setupCityAutoComplete();

            if (getThemeManager().hasCustomTheme()) {
                cityAutoComplete.setTextColor(getResources().getColor(R.color.grey_medium));
            } else {
                cityAutoComplete.setTextColor(getResources().getColor(R.color.black));
            }

            // With no channel from the app either, the user is logged out and onCreate returns
            // early, leaving the distance views unbound.
            if (currentChannel == null) {
                currentChannel = GettingsApp.getInstance().getCurrentChannel();
                if (currentChannel == null) {
                    logout();
                    return;
                }
            }

            // The channel decides whether the bar is shown; its views are bound in either case.
            if (currentChannel.isLocationBarEnabled() == true) {
                locationBottomBar.setVisibility(View.VISIBLE);
            } else {
                locationBottomBar.setVisibility(View.GONE);
            }

            offerDistanceText = (TextView) findViewById(R.id.txtOfferDistance);
            offerDistanceSeekbarText = (TextView) findViewById(R.id.offerDistanceSeekbarText);
            offerDistanceSeekbar = (SeekBar) findViewById(R.id.offerDistanceSeekbar);


            // The seek bar is optional in the layout; when present, the channel's slider flag
            // decides visibility, and the change listener is attached only when the slider is
            // enabled, so a hidden slider never writes a radius.
            if(!currentChannel.isDistanceSliderEnabled() && offerDistanceSeekbar != null){
                offerDistanceSeekbar.setVisibility(View.GONE);
                offerDistanceSeekbarText.setVisibility(View.GONE);
                offerDistanceText.setVisibility(View.GONE);
            }else if(offerDistanceSeekbar != null){
                offerDistanceSeekbar.setVisibility(View.VISIBLE);
                offerDistanceSeekbarText.setVisibility(View.VISIBLE);
                offerDistanceText.setVisibility(View.VISIBLE);
                offerDistanceSeekbar.setOnSeekBarChangeListener(new DistanceSeekBarListener(this) );
            };

            // Syncs both labels and the thumb with the stored radius using the same ten steps as
            // DistanceSeekBarListener, e.g. 50000 shows "50" and sets progress 5. A radius
            // matching no case leaves labels and thumb as the layout set them. This setProgress is
            // not from the user, so the listener does not pick a distance from it.
            if(offerDistanceSeekbarText != null && offerDistanceText != null && offerDistanceSeekbar != null)
                switch(settings.getOfferListRadius()){

                    case 1000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),1 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),1 + ""));
                        offerDistanceSeekbar.setProgress(0);
                        break;

                    case 2000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),2 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),2 + ""));
                        offerDistanceSeekbar.setProgress(1);
                        break;

                    case 5000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),5 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),5 + ""));
                        offerDistanceSeekbar.setProgress(2);
                        break;

                    case 10000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),10 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),10 + ""));
                        offerDistanceSeekbar.setProgress(3);
                        break;

                    case 20000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),20 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),20 + ""));
                        offerDistanceSeekbar.setProgress(4);
                        break;
                    case 50000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),50 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),50 + ""));
                        offerDistanceSeekbar.setProgress(5);
                        break;
                    case 100000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),100 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),100 + ""));
                        offerDistanceSeekbar.setProgress(6);
                        break;
                    case 200000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),200 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),200 + ""));
                        offerDistanceSeekbar.setProgress(7);
                        break;
                    case 300000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),300 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),300 + ""));
                        offerDistanceSeekbar.setProgress(8);
                        break;
                    case 500000:
                        offerDistanceSeekbarText.setText(String.format(getString(R.string.offer_list_distance_seekbar),500 + ""));
                        offerDistanceText.setText(String.format(getString(R.string.offer_list_distance_bottom_text),500 + ""));
                        offerDistanceSeekbar.setProgress(9);
                        break;
                }


        }
    }

    /**
     * Log tag that GeocodeTask also uses for its geocoder errors.
     */
    protected static final String TAG = OfferLocationActivity.class
            .getSimpleName();

    private ProgressBar currentLocationProgress;
    private Button getCurrentLocationButton;
    public View locationBottomBar;
    protected TextView locationText,offerDistanceText,offerDistanceSeekbarText;
    protected SeekBar offerDistanceSeekbar;

    /**
     * Location the screen works from; onResume reloads it from preferences, and GeocodeTask
     * replaces it with a new object when a geocoded place differs from it.
     */
    protected de.evtetra.base.location2.GeoLocation currentLocation;

    protected boolean hasCustomLocation = false;

    protected de.evtetra.application.AppPreferences settings;

    protected View cityAutoCompleteLayout,bottomLoadingLayout;

    protected View locationBottomBarRL;

    protected CustomAutoCompleteTextView cityAutoComplete;

    protected de.evtetra.db.LocationSearchDao locationHelper;

    /**
     * Set by showLoadingLayout and cleared by hideLoadingLayout; CloseCitySearchRunnable reads it
     * so that closing the search does not bring the bar back over a loading indicator.
     */
    boolean loadingVisible = false;

    /**
     * After the superclass handles the fix, a null location starts periodic fused updates so a
     * later callback can deliver one; a real location stops them and swaps the spinner back for
     * the current-location button.
     */
    @Override
    public void onLocation(Location l) {
        super.onLocation(l);

        if (l == null) {
            de.evtetra.base.location.FusedLocationManager.getInstance(this).startPeriodicUpdates();
        } else {
            de.evtetra.base.location.FusedLocationManager.getInstance(this).stopPeriodicUpdates();

            resetLocationProgress();
        }
    }

    /**
     * Null and empty names both show the address-not-found error; any other name is geocoded in a
     * background GeocodeTask, whose result is applied on the UI thread and which then closes the
     * city search.
     */
    protected void geocodeAddress(String address){


            if (address != null && address.length() > 0) {
                new GeocodeTask(this,this).execute(new String[]{address});
            } else {
                getDialogManager().showError(R.string.error_address_not_found);
            }
    }

    /**
     * Also looks up bottomLoadingLayout, which may be absent, hence the null checks in the loading
     * methods; both a picked suggestion and the keyboard action are routed to their listeners
     * here.
     */
    protected void setupCityAutoComplete() {

        bottomLoadingLayout = findViewById(R.id.bottomLoadingLayout);

        cityAutoComplete = (CustomAutoCompleteTextView) findViewById(R.id.cityAutoComplete);
        cityAutoComplete.setAdapter(new de.evtetra.workflow.location.LocationAutocompleteAdapter(this, R.layout.city_row));

        if (getThemeManager().hasCustomTheme()) {
            cityAutoComplete.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        cityAutoComplete.setOnItemClickListener(new CityItemClickListener(this));

        cityAutoComplete.setOnEditorActionListener(new CityEditorActionListener(this)
        );
    }




    /**
     * Marks loading as visible and swaps the bottom bar for the loading layout; both views are
     * null-checked because they exist only in some layouts.
     */
    public void showLoadingLayout()
    {

        loadingVisible = true;

        if(bottomLoadingLayout != null ){
            bottomLoadingLayout.setVisibility(View.VISIBLE);
        }
        if(locationBottomBarRL != null) {
            locationBottomBarRL.setVisibility(View.GONE);
        }
    }
    /**
     * Reverses showLoadingLayout and clears the flag, so the next closed search restores the bar
     * again.
     */
    public void hideLoadingLayout()
    {

        loadingVisible = false;

        if(bottomLoadingLayout != null ){
            bottomLoadingLayout.setVisibility(View.GONE);
        }

        if(locationBottomBarRL != null) {
            locationBottomBarRL.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Swaps the bar for the search box and clears any leftover text; there are no null checks, so
     * it relies on the bar views found in onCreate.
     */
    public void openCitySearch() {
        locationBottomBarRL.setVisibility(View.GONE);
        cityAutoCompleteLayout.setVisibility(View.VISIBLE);
        cityAutoComplete.setText("");
    }





    /**
     * Undoes the spinner state that tapping the current-location button sets up.
     */
    public void resetLocationProgress() {
        currentLocationProgress.setVisibility(View.INVISIBLE);
        getCurrentLocationButton.setVisibility(View.VISIBLE);
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_search_location:
                openCitySearch();
                break;
            case R.id.get_current_location_btn:
                // Returns whether location is enabled; only then is the button replaced by the
                // spinner, the request marked "gpsfix" so that onLocalityResolved applies the
                // result, and this activity registered to receive the last location in onLocation.
                boolean locationEnabled = de.evtetra.base.location.FusedLocationManager.getInstance(this).showLocationSettingsDialog(this);

                if (locationEnabled) {
                    getCurrentLocationButton.setVisibility(View.INVISIBLE);
                    currentLocationProgress.setVisibility(View.VISIBLE);
                    settings.setReqSource("gpsfix");

                    de.evtetra.base.location.FusedLocationManager.getInstance(this).setListener(this);

                    de.evtetra.base.location.FusedLocationManager.getInstance(this).requestLastLocation();

                }
                break;
        }

    }

    /**
     * Posts the close step to the UI thread so callers on any thread can use it; when already on
     * the UI thread, runOnUiThread runs it at once.
     */
    public void closeCitySearch() {

        runOnUiThread( new CloseCitySearchRunnable(this) );

    }




    @Override
    protected void onResume() {
        super.onResume();



        // Reloaded on every resume, so a location saved to preferences elsewhere is picked up
        // here.
        currentLocation = this.settings.getLastRequestedLocation();

        // When the stored label equals the not_available text, the label is read again 2000 ms
        // later through LocationFallbackRunnable on a new Handler; otherwise it is applied
        // straight away.
        if ((settings.getLastLocation()).equalsIgnoreCase(getString(R.string.not_available))) {

            final Handler handler = new Handler();
            handler.postDelayed(new LocationFallbackRunnable(this, handler), 2000);
        } else {
            currentLocation.setLabel(settings.getLastLocation());
        }

        // A latitude of exactly 0.0 is treated as no location, and setCurrentLocation is skipped.
        if(0.0 != currentLocation.getLatitude()) {
            setCurrentLocation(currentLocation);
        }

        // The verbose flag acts as a one-shot request: it triggers a single refresh here and is
        // reset, so later resumes skip it.
        if (de.evtetra.application.AppPreferences.verbose == true) {
            onRefreshRequested();
            de.evtetra.application.AppPreferences.verbose = false;
        }

        // A search box still open when the screen comes back is closed.
        if (cityAutoCompleteLayout != null && cityAutoCompleteLayout.getVisibility() == View.VISIBLE)  {
            closeCitySearch();
        }


    }


    @Override
    public void onDrawerOpened() {
        super.onDrawerOpened();



        // Opening the drawer also closes an open city search.
        if (cityAutoCompleteLayout != null && cityAutoCompleteLayout.getVisibility() == View.VISIBLE)  {
            closeCitySearch();
        }

    }

    /**
     * Wraps the resolved fix in a GeoLocation labelled with the locality and always returns it,
     * but applies it only when the request source is not "manual", e.g. right after the
     * current-location button set "gpsfix". Applying saves it and its locality, then sets the
     * source to "manual", so later resolutions are only returned until the button is pressed
     * again.
     */
    @Override
    public de.evtetra.base.location2.GeoLocation onLocalityResolved(String matchedLocality, Location l){
        de.evtetra.base.location2.GeoLocation geoLoc = new de.evtetra.base.location2.GeoLocation(l);
        geoLoc.setLabel(matchedLocality);
        geoLoc.setProvider(matchedLocality);

        if(!settings.getReqSource().equals("manual")){

            settings.saveLastRequestedLocation(geoLoc);

            settings.setLastLocation(matchedLocality);

            settings.setReqSource("manual");

            setCurrentLocation(geoLoc);

            // close the view and choose this location

            closeCitySearch();

            cityAutoComplete.setText(matchedLocality);

            if(bottomLoadingLayout != null ){
                bottomLoadingLayout.setVisibility(View.GONE);
                locationBottomBarRL.setVisibility(View.VISIBLE);
            }


        }





        return geoLoc;
    }

}
