/*
 * Shows one place of a campaign listing: an embedded Google map, address and contact lines, extra
 * info, opening hours and the organisation logo. The listing and a catalog flag come from intent
 * extras. onCreate reads them, requests the campaign's places near the last requested location,
 * sizes the map container by screen density and attaches a SupportMapFragment. showLocation writes
 * the chosen place into the listing and redraws map and texts. It runs on the first resume, on a
 * new intent and when LocationListActivity returns a place.
 */
package de.evtetra.workflow.campaign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Bundle2;
import de.evtetra.model.Listing;
import de.evtetra.model.Gallery;
import de.evtetra.model.KeyValue;
import de.evtetra.model.Place;
import de.evtetra.model.Validity;
import de.evtetra.campaign.CampaignLoader2;
import de.evtetra.campaign.LocationsRequest;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.utils.DistanceFormatter;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.workflow.location.LocationListActivity;

import java.util.List;

public class LocationDetailsActivity extends NaviDrawerActivity {

    protected static final String TAG = LocationDetailsActivity.class.getSimpleName();

    /** Unsere Kampagne */
    Listing campaign;
    
    /** Der aktuell ausgewählte Standort */
    Place selectedLocation;

    // Members needed for the map fragment
    private SupportMapFragment mapFragment;

    /** Unsere Karte in diesem Fragment */
    private GoogleMap map;

    private LinearLayout bottomButtons;

    ProgressBar bottomProgressBar;

    List<Place> locations = null;

    /**
     * Pixel sizes set in onCreate from 52 dp and 8 dp; they are 0 before that, so buttons added
     * earlier would get zero height and margins.
     */
    private int buttonHeight = 0;

    private int margin = 0;

    private boolean fromCatalog = false;


    private DisplayImageOptions imageOptions;

    /**
     * Kept so onActivityResult can hide icons and realign text when the takeover button is added;
     * they stay null until addRouteButton, addOverviewButton and addTakeoverButton have run.
     */
    private ImageView filialIcon;
    private ImageView routeIcon;
    private LinearLayout filialTextContainer;
    private LinearLayout routeTextContainer;
    private LinearLayout takeoverTextContainer;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    public boolean isCampaignActive() {
        return true;
    }

    @Override
    public void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        
        // The new intent replaces the listing and catalog flag, and the listing's own place is
        // shown again; the place list is not reloaded here.
        readIntentExtras( intent );

        showLocation( campaign.getPlace() );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        // Extras are read before anything else because the theme choice below needs fromCatalog,
        // and loadLocations and the title need campaign.
        readIntentExtras( getIntent() );

        super.onCreate( savedInstanceState );
        
        if ( fromCatalog ) {
            getThemeManager().setThemeId( R.style.Gettings_WithActionBar );
        }

        imageOptions = ImageOptionsFactory.getDefaultOptions();

        buttonHeight = ScreenUtils.dpToPx(52.0f);
        margin = ScreenUtils.dpToPx(8.0f);

        bottomButtons = (LinearLayout) findViewById(R.id.bottom_buttons);
        bottomProgressBar = (ProgressBar) findViewById( R.id.bottomProgressBar );

        loadLocations();
        
        // Kartenhöhe abhängig von der Bildschirmdichte
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Below medium density the height is 220 raw pixels, since COMPLEX_UNIT_PX applies no
        // scaling. From medium up to below xhigh it is 210 dp, e.g. 315 px at density 1.5. At
        // xhigh and above it is half the app's maximum image size, in pixels.
        if( dm.densityDpi < DisplayMetrics.DENSITY_MEDIUM ) {
            final RelativeLayout mapFragmentContainer = (RelativeLayout) findViewById( R.id.mapFragmentContainer );
            mapFragmentContainer.getLayoutParams().height = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_PX, 220, getResources().getDisplayMetrics());
        }
        else if( dm.densityDpi < DisplayMetrics.DENSITY_XHIGH ) {
            final RelativeLayout mapFragmentContainer = (RelativeLayout) findViewById( R.id.mapFragmentContainer );
            mapFragmentContainer.getLayoutParams().height = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());
        }
        else {
            final int size = AppBootstrap.getMaxImageSize() / 2;

            final RelativeLayout mapFragmentContainer = (RelativeLayout) findViewById( R.id.mapFragmentContainer );
            mapFragmentContainer.getLayoutParams().height = size;
        }

        final FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment already registered under the placeholder id, as after a restored
        // configuration change, and only otherwise creates one. commitAllowingStateLoss lets the
        // commit run even after state was saved.
        mapFragment = (SupportMapFragment) fm.findFragmentById( R.id.mapFragmentPlaceholder );
        if ( mapFragment == null ) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace( R.id.mapFragmentPlaceholder, mapFragment ).commitAllowingStateLoss();
        }

        setToolbarTitle( campaign.getRatingInfo().getName() );
    }

    private void readIntentExtras( Intent intent ) {

        // fromCatalog falls back to false when the extra is absent; a missing campaign extra
        // leaves campaign null, which the callers dereference right away.
        campaign = (Listing) intent.getSerializableExtra( "campaign" );
        fromCatalog = intent.getBooleanExtra( "from_catalog", false );
    }

    private void showLocation( Place place ) {

        selectedLocation = place;
        // The place is written into the listing itself, so later reads of campaign.getPlace() in
        // the texts and map see the selection.
        campaign.setPlace( selectedLocation );
        // On failure the check shows the error dialog and the map is skipped, so each showLocation
        // call without Play Services shows the dialog again.
        if( isPlayServicesAvailable() ) new CampaignMapFragment( this, mapFragment, campaign, true );

        showLocationTexts();
        loadOrganisationIcon(campaign);
    }

    @Override
    public void onResume() {
        super.onResume();

        // map is null only until the first resume, so the first showLocation runs here and later
        // resumes skip it. If getMap returns null because the map is not ready, the next resume
        // repeats this.
        if ( map == null ) {
            map = mapFragment.getMap();
            showLocation( campaign.getPlace() );
        }
    }

    private void showLocationTexts() {


        TextView tf = (TextView) findViewById(R.id.title2);

        // The heading falls back to the organisation name when there is no place or its
        // description is empty.
        if ( selectedLocation != null && !TextUtils.isEmpty( selectedLocation.getDescription() ) )
            tf.setText( selectedLocation.getDescription() );
        else tf.setText( campaign.getRatingInfo().getName() );

        if ( selectedLocation != null ) {
            TextView addr1 = (TextView) findViewById(R.id.address1);
            TextView addr2 = (TextView) findViewById(R.id.address2);

            addr1.setText( selectedLocation.getStreet() );
            if ( TextUtils.isEmpty( selectedLocation.getDistrict() ) ) addr2.setText( selectedLocation.getCity() );
            else addr2.setText( "" + selectedLocation.getDistrict() + " " + selectedLocation.getCity() );

            final TextView distanceTV = (TextView) findViewById( R.id.distance );
            Validity validity = campaign.getValidity();
            // The distance comes from the listing's validity, not from the place. Without validity
            // the label shows the distance string resource and is hidden with INVISIBLE, keeping
            // its space.
            final String distance = validity == null ? getString( R.string.distance ) : "" + DistanceFormatter.format( validity.getDistance() );
            distanceTV.setText( distance );
            if ( validity == null ) findViewById( R.id.distance ).setVisibility( View.INVISIBLE );

            final TextView phoneTV = (TextView) findViewById(R.id.phone);
            // Phone and fax hide with INVISIBLE and keep their space, while email and website use
            // GONE and collapse.
            if( TextUtils.isEmpty( selectedLocation.getPhoneNumber() ) ) phoneTV.setVisibility( View.INVISIBLE );
            else {
                phoneTV.setText( Html.fromHtml( "Tel. <u>" + selectedLocation.getPhoneNumber() + "</u>" ) );
                phoneTV.setVisibility( View.VISIBLE );
                phoneTV.setOnClickListener( new PhoneClickListener( this ) );
            }

            final TextView faxTV = (TextView) findViewById(R.id.faxTV);
            if( TextUtils.isEmpty( selectedLocation.getFax() ) ) faxTV.setVisibility( View.INVISIBLE );
            else {
                faxTV.setText( Html.fromHtml( "Fax: " + selectedLocation.getFax() ) );
                faxTV.setVisibility( View.VISIBLE );
            }

            final TextView eMailTV = (TextView) findViewById(R.id.emailTV);
            if( TextUtils.isEmpty( selectedLocation.getEmail() ) ) eMailTV.setVisibility( View.GONE );
            else {
                eMailTV.setText( Html.fromHtml( "Mail: <u>" + selectedLocation.getEmail() + "</u>" ) );
                eMailTV.setVisibility( View.VISIBLE );
                eMailTV.setOnClickListener( new EmailClickListener( this ) );
            }

            final TextView websiteTV = (TextView) findViewById(R.id.webTV);
            if( TextUtils.isEmpty( selectedLocation.getWebsite() ) ) websiteTV.setVisibility( View.GONE );
            else {
                websiteTV.setText( Html.fromHtml( "Web: <u>" + selectedLocation.getWebsite() + "</u>" ) );

                websiteTV.setVisibility( View.VISIBLE );
                websiteTV.setOnClickListener( new LocationWebsiteClickListener( this ) );
            }
        }

        final TextView locationDescTitle = (TextView) findViewById(R.id.locationDescTitle);
        final TextView locationDesc = (TextView) findViewById(R.id.locationDesc);
        // Extra info and opening hours are read from campaign.getPlace(), which showLocation has
        // just set; text that is only whitespace counts as empty.
        final String additionalInfo = campaign.getPlace() != null ? campaign.getPlace().getAdditionalInfo() : null;

        if( additionalInfo != null && additionalInfo.trim().length() > 0 ) {
            locationDescTitle.setVisibility( View.VISIBLE );
            locationDesc.setVisibility( View.VISIBLE );
            locationDesc.setText( additionalInfo );
        }

        // Öffnungszeiten zusammensetzen, falls vorhanden
        final TextView businessHoursTV = (TextView) findViewById(R.id.businessHoursTV);
        final TextView commentTitleTV = (TextView) findViewById(R.id.businessCommentTitleTV);

        final Gallery businessHours = campaign.getPlace() != null ? campaign.getPlace().getBusinessHours() : null;
        if( businessHours != null ) {
            if( !TextUtils.isEmpty( businessHours.getTitle() ) ) commentTitleTV.setText( businessHours.getTitle() );
            if( !businessHours.getDays().isEmpty() ) {
                // Each day becomes one line: its name, then each entry as key - value Uhr joined
                // by und, with the trailing und cut by deleting five characters. Day Mo with
                // entries k1/v1 and k2/v2 gives "Mo k1 - v1 Uhr und k2 - v2 Uhr\n"; a day without
                // entries gives "Mo \n".
                final StringBuffer workingSet = new StringBuffer();
                for( Bundle2 instance : businessHours.getDays() ) {
                    workingSet.append( instance.getName() ).append( " " );
                    boolean hasEntries = false;
                    for( KeyValue entry : instance.getEntries() ) {
                        workingSet.append( entry.getKey() ).append( " - " ).append( entry.getValue() ).append( " Uhr " ).append( "und " );
                        hasEntries = true;
                    }
                    // letztes " und " wieder entfernen
                    if ( hasEntries ) workingSet.delete( workingSet.length() - 5, workingSet.length() );
                    workingSet.append( "\n" );
                }
                // Only set when at least one day exists; otherwise the view keeps whatever text it
                // already had.
                businessHoursTV.setText( workingSet );
            }
        }
    }
    
    
	private void loadOrganisationIcon(Listing item) {

		ImageView icon = (ImageView) findViewById(R.id.organizationIcon);
		String logoUrl = campaign.getAdvertisement().getLogoImageUrl();

		// Prefers the advertisement's logo and falls back to the rating info's logo; with neither,
		// the icon view is left unchanged. getAdvertisement must not return null here.
		if (logoUrl != null) {
			ImageLoader.getInstance().displayImage(logoUrl, icon, imageOptions);
		} else if (campaign.getRatingInfo() != null && campaign.getRatingInfo().getLogoUrl() != null) {
			ImageLoader.getInstance().displayImage(campaign.getRatingInfo().getLogoUrl(), icon, imageOptions);
		}
	}


    // Prüft, ob die Google Play Services verfügbar sind, und zeigt sonst den Fehlerdialog
    private boolean isPlayServicesAvailable() {
        boolean isAvailable = true;
        // 452 is the request code the dialog's resolution returns with; onActivityResult sends it
        // to the session branch like any code other than 19437.
        final int apkStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if( apkStatus != ConnectionResult.SUCCESS ) {
            GooglePlayServicesUtil.getErrorDialog( apkStatus, this, 452 ).show();
            isAvailable = false;
        }
        return isAvailable;
    }

    void addRouteButton(boolean showSmallRightAlign) {

        // Inflating against a new RelativeLayout with attachToRoot false gives the view resolved
        // layout params without attaching it there; the luxury layout is used for luxury listings.
        View pfeil;
        if ( campaign.isLuxury() )
            pfeil = getLayoutInflater().inflate( R.layout.action_button_new_design_2_luxus, new RelativeLayout( this ), false );
        else
            pfeil = getLayoutInflater().inflate( R.layout.action_button_new_design_2, new RelativeLayout( this ), false );
        
        TextView head = (TextView) pfeil.findViewById(R.id.actionButtonHeadTextTV);
        TextView sub = (TextView) pfeil.findViewById(R.id.actionButtonSubTextTV);
        routeIcon = (ImageView) pfeil.findViewById(R.id.actionButtonIcon);
        routeTextContainer = (LinearLayout) pfeil.findViewById(R.id.actionButtonTextContainer);

        head.setText(R.string.get_route);
        sub.setText(R.string.berechnen);
        
        if ( !fromCatalog && ( getThemeManager().hasCustomTheme() || campaign.isLuxury() ) )
            routeIcon.setImageDrawable( getResources().getDrawable( R.drawable.ic_route_to_luxus ) );
        else routeIcon.setImageDrawable( getResources().getDrawable( R.drawable.ic_route_to ) );

        pfeil.setOnClickListener(new LocationActionClickListener(this));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight, 0.5f);

        // Each button has weight 0.5 and the row height. With showSmallRightAlign the left margin
        // is halved; next to the overview button, whose right margin is also halved, the gap is 4
        // + 4 = 8 dp.
        if (showSmallRightAlign) layoutParams.setMargins(margin/2, margin, margin, margin);
        else layoutParams.setMargins(margin, margin, margin, margin);

        bottomButtons.addView(pfeil, layoutParams);
    }

    final void addOverviewButton() {

        View filialUebersicht;
        
        if ( campaign.isLuxury() )
            filialUebersicht = getLayoutInflater().inflate( R.layout.action_button_new_design_2_luxus, new RelativeLayout( this ), false );
        else
            filialUebersicht = getLayoutInflater().inflate( R.layout.action_button_new_design_2, new RelativeLayout( this ), false );

        TextView head2 = (TextView) filialUebersicht.findViewById(R.id.actionButtonHeadTextTV);
        TextView sub2 = (TextView) filialUebersicht.findViewById(R.id.actionButtonSubTextTV);
        filialIcon = (ImageView) filialUebersicht.findViewById(R.id.actionButtonIcon);
        filialTextContainer = (LinearLayout) filialUebersicht.findViewById(R.id.actionButtonTextContainer);

        // A rating type of local in any case selects the shopsUebersicht label; anything else,
        // including null, selects filialenUebersicht.
        if ( campaign.getRatingInfo().getType() != null && campaign.getRatingInfo().getType().equalsIgnoreCase("local") )
            head2.setText( R.string.shopsUebersicht );
        else head2.setText( R.string.filialenUebersicht );
        
        sub2.setText(R.string.uebersicht);

        if ( !fromCatalog && ( getThemeManager().hasCustomTheme() || campaign.isLuxury() ) )
            filialIcon.setImageDrawable( getResources().getDrawable( R.drawable.ic_filialoverview_luxus ) );
        else filialIcon.setImageDrawable( getResources().getDrawable( R.drawable.ic_filialoverview ) );

        filialUebersicht.setOnClickListener(new LocationThemeClickListener(this));
        final LinearLayout.LayoutParams filialUebersichtLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight, 0.5f );
        filialUebersichtLayoutParams.setMargins(margin, margin, margin/2, margin);
        bottomButtons.addView(filialUebersicht, filialUebersichtLayoutParams);
    }

    private void addTakeoverButton() {

        final View auswahlUebernehmen;
        
        if ( campaign.isLuxury() )
            auswahlUebernehmen = getLayoutInflater().inflate( R.layout.action_button_new_design_2_luxus, new RelativeLayout( this ), false );
        else
            auswahlUebernehmen = getLayoutInflater().inflate( R.layout.action_button_new_design_2, new RelativeLayout( this ), false );
        
        TextView head3 = (TextView) auswahlUebernehmen.findViewById(R.id.actionButtonHeadTextTV);
        TextView sub3 = (TextView) auswahlUebernehmen.findViewById(R.id.actionButtonSubTextTV);
        ImageView locationIcon = (ImageView) auswahlUebernehmen.findViewById(R.id.actionButtonIcon);
        takeoverTextContainer = (LinearLayout) auswahlUebernehmen.findViewById(R.id.actionButtonTextContainer);

        locationIcon.setVisibility(View.GONE);

        head3.setText("Filiale");
        sub3.setText("übernehmen");

        auswahlUebernehmen.setOnClickListener(new LocationSelectClickListener(this));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight, 0.5f );
        // The icon is removed and labels are fixed text. A left margin of 0 leaves only the
        // previous button's right margin as the gap.
        layoutParams.setMargins(0, margin, margin, margin);
        bottomButtons.addView(auswahlUebernehmen, layoutParams);
    }


    private void loadLocations() {
        final CampaignLoader2 loader = getServiceFactory().newCampaignLoader2();
        final int campaignId = this.campaign.getId();
        // Uses the last location stored in preferences, not a fresh fix, and that location must be
        // non-null; the result goes to a LocationDataCallback holding this activity.
        final GeoLocation location = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        final Double latitude = location.getLatitude();
        final Double longitude = location.getLongitude();

        loader.load(new LocationsRequest(latitude, longitude, campaignId), new LocationDataCallback(this));
    }

    protected void showLocationList( List<Place> items ) {
        // size() > 1 already implies the other checks, so the list opens only for two or more
        // places; zero or one shows an info dialog. The organisation and places are handed over
        // through application attributes, and 19437 marks the result handled below.
        if (items != null && items.size() > 0 && items.size() > 1) {
            GettingsApp.getInstance().putAttribute( "preloaded.organisation", campaign );
            GettingsApp.getInstance().putAttribute( "preloaded.location.list", items );
            final Intent intent = newIntent( LocationListActivity.class );
            intent.putExtra( "selected_organization", campaign.getRatingInfo() );
            startActivityForResult(intent, 19437);
        }
        else {
            getDialogManager().showInfo(R.string.weitere_limit);
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {

        super.onActivityResult(requestCode, resultCode, intent);

        if ( requestCode == 19437 ) {
            // Only a returned intent applies a chosen place; a result without data still resets
            // the theme below.
            if ( intent != null ) {
                showLocation( (Place) intent.getSerializableExtra( "selected_location" ) );

                // Runs only while the row holds exactly three children; adding the takeover button
                // makes a fourth, so later results skip this. It needs filialIcon, routeIcon and
                // both text containers set. One params object, taken from the route text container
                // with an 8 dp left margin, is assigned to all three containers, so they share
                // that instance.
                if ( bottomButtons.getChildCount() == 3 ) {
                    bottomButtons.setWeightSum( 1.5f );
                    addTakeoverButton();
                    
                    filialIcon.setVisibility(View.GONE);
                    routeIcon.setVisibility(View.GONE);
                    
                    int marginRouteFilialFilter = ScreenUtils.dpToPx( 8.0f );
                    
                    RelativeLayout.LayoutParams filialFilterTextContainerLayoutParams = (RelativeLayout.LayoutParams) routeTextContainer.getLayoutParams();
                    filialFilterTextContainerLayoutParams.leftMargin = marginRouteFilialFilter;
                    filialTextContainer.setLayoutParams( filialFilterTextContainerLayoutParams );
                    routeTextContainer.setLayoutParams( filialFilterTextContainerLayoutParams );
                    takeoverTextContainer.setLayoutParams( filialFilterTextContainerLayoutParams );
                    
                }
            }
            

            // The theme is set again on every return from the list: the luxury theme only for
            // luxury listings not opened from the catalog, otherwise the action-bar theme.
            if ( !fromCatalog && campaign.isLuxury() )
                getThemeManager().setThemeId( R.style.Gettings_Luxus );
            else getThemeManager().setThemeId( R.style.Gettings_WithActionBar );

        }
        else {
            // Every other request code, including 42 from the route intent and 452 from the Play
            // Services dialog, is passed to the active Facebook session if there is one, which is
            // then set active again.
            final Session session = Session.getActiveSession();

            if( session != null ) {
                session.onActivityResult( this, requestCode, resultCode, intent );
                Session.setActiveSession( session );
            }
        }
    }

    protected void openRoute() {

        final GeoLocation location = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();

        // saddr is the start and daddr the destination, each as latitude,longitude. Start
        // 52.5,13.4 and a place at 48.1,11.6 give saddr=52.5,13.4&daddr=48.1,11.6.
        // selectedLocation must be set, which showLocation does.
        final String link = "http://maps.google.com/maps?"
                + "saddr=" + location.getLatitude() + "," + location.getLongitude()
                + "&daddr=" + selectedLocation.getLatitude() + "," + selectedLocation.getLongitude() +"";

        final Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setData( Uri.parse( link ) );
        startRouteActivity( intent );
    }

    final void startRouteActivity( Intent intent ) {

        startActivityForResult( intent, 42 );
    }

    @Override
    public boolean isBackBlocked() {
        return false;
    }

    @Override
    protected NavDrawerState createNavConfig() {
        
        NavDrawerState config = new NavDrawerState();
        config.setContentLayoutId( R.layout.location_detail );
        return config;
    }
}
