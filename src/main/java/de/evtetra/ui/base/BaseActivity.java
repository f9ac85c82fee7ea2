/*
 * Base class for the app's screens that connects each activity to shared helpers (preferences,
 * service factory, theme, dialogs, tracking) and runs the location workflow. When a non-splash
 * activity starts while no other BaseActivity is started, it checks whether location is available,
 * then either asks the user with a dialog or refreshes geofences, and sends a session-start
 * tracking event. Positions arrive through onLocation, which geocodes them and hands the city to
 * onLocalityResolved, which stores it in AppPreferences. The system settings screen and the manual
 * city picker report back through onActivityResult under request codes 1224 and 1225. The
 * started-activity counter and the location timeout handler are static, so every subclass shares
 * them.
 */
package de.evtetra.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.SplashActivity;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.location.AddressResolver;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.GeofenceManager;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.base.result.Outcome;
import de.evtetra.base.tracking.Tracker;
import de.evtetra.base.tracking.TrackingManager;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Listing;
import de.evtetra.campaign.GoogleGeocoder;
import de.evtetra.campaign.LocalityCallback;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.workflow.SplashBaseActivity;
import de.evtetra.workflow.offers.OfferListActivity2;
import de.evtetra.workflow.offers.OfferLocationActivity;

import java.io.IOException;

public abstract class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, LocationCallback, LocalityCallback, HostActivity {

    public static final String logTag = BaseActivity.class.getSimpleName();

    /**
     * Counts BaseActivity instances between onStart and onStop across all subclasses, and onStart
     * treats 0 as the app coming to the foreground. A new activity's onStart runs before the old
     * one's onStop, so moving from screen A to B goes 1, 2, 1 and never reaches 0.
     */
    protected static int startedActivities = 0;
    protected static boolean gpsRequested = false;

    /**
     * Holds the pending LocationTimeoutTask posted by onActivityResult, or null when no timeout is
     * pending, which cancelTimeout relies on.
     */
    protected static Handler timeoutHandler = null;

	/**
	 * Boolean extra for CityAutocompleteActivity that tells it whether the dialog's host activity
	 * is a SplashActivity.
	 */
	public static final String  EXTRA_DIRECT_CHANNEL            = "direct_start_channel_Choice";

    protected static boolean permissionsRequested = false;

    /* Private variables */
    private Tracker tracker;
    public final AppPreferences settings = GettingsApp.getInstance().getPreferences();
    private ServiceFactory serviceFactory;
    public DialogManager dialogManager;
    private ThemeManager themeManager;

    /**
     * Timeout für GPS-Request.
     */
    protected static final int REQUEST_LOCATION_TIMEOUT = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super.onCreate first will find these helpers already set.
        serviceFactory = ServiceFactory.getInstance(this);
        themeManager = ThemeManager.obtain(this);
        tracker = new TrackingManager();
        dialogManager = DialogManager.getInstance(this);
        // The theme is applied after super.onCreate. themeManager must already be obtained at this
        // point.
        themeManager.applyTheme();
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onStart() {
        super.onStart();
        // Runs only for the first started activity and never for the splash screens, so the
        // location check and session start happen once per foreground entry, not on each screen
        // change.
        if (startedActivities == 0 && !(this instanceof SplashActivity) && !(this instanceof SplashBaseActivity)) {
            boolean gpsEnabled = FusedLocationManager.getInstance(this).isLocationEnabled(this, null);

            GeoLocation lastLocation = settings.getLastRequestedLocation();
            // A stored latitude of exactly 0 counts as no location chosen yet, so the dialog
            // appears only when location services are off and nothing is stored.
            if (!gpsEnabled && lastLocation.getLatitude() == 0) {
                if (!(this instanceof SplashActivity))
                    createLocationDisabledDialog().show();
            } else {
                // Either location is on or a stored location exists, so the daily geofence refresh
                // can run.
                refreshGeofencesIfStale();
            }
            // Sent in both branches, once per foreground entry.
            sendSessionStart();
        }
        // Incremented after the check so that the first activity sees 0; onStop decrements it.
        startedActivities++;
    }

    /**
     * Aktuallisiert die Geofences maximal einmal am Tag.
     */
    @SuppressWarnings("MissingPermission")
    public void refreshGeofencesIfStale() {
        // Skipped when the user opted out of geofences or the last fetch is less than a day old.
        // For example, a fetch 23 hours ago is skipped and one 25 hours ago goes ahead.
        if (!GettingsApp.getInstance().getPreferences().isGeofenceOptOut()
                && (GettingsApp.getInstance().getPreferences().getLastGeofenceFetch() + DateUtils.DAY_IN_MILLIS) < System.currentTimeMillis()) {
                    // With location on, this activity is registered as listener, so the geofences
                    // are updated later in onLocation once the last location arrives.
                    if (FusedLocationManager.getInstance(this).isLocationEnabled(BaseActivity.this, null)) {
                        FusedLocationManager.getInstance(this).setListener(this);
                        FusedLocationManager.getInstance(this).requestLastLocation();
                    } else {
                        // With location off, the last known location stored in preferences is used
                        // instead of a fix, and the geofences are updated at once.
                        GeoLocation lastLocation = GettingsApp.getInstance().getPreferences().getLastKnownLocation();
                        Location location = new Location("GPS");
                        location.setLatitude(lastLocation.getLatitude());
                        location.setLongitude(lastLocation.getLongitude());
                        GeofenceManager.getInstance(this).updateGeofences(location);
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingPage page = getTrackingPage();
        // Page views are tracked on every resume, so returning to a screen counts again; a null
        // page or one without a label is not tracked.
        if (page != null && page.getPageLabel() != null) {
            trackPage(page);
        }
        dialogManager = DialogManager.getInstance(this);

    }

    /**
     * Liefert einen Dialog mit der Meldung, daß die GPS-Funktionalität abgeschaltet ist.
     *
     *
     */
    protected AlertDialog.Builder createLocationDisabledDialog() {
        // Returned unshown so the caller decides when to show it; onStart calls show() directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // set title
        builder.setTitle(R.string.deactivated_location_service_title)
                .setMessage(getString(R.string.deactivated_location_service_msg));

        // Opens the system location settings under request code 1224, and onActivityResult starts
        // location updates if location is on afterwards.
        builder.setPositiveButton("Einstellungen", new LocationSettingsClickListener(this));

        // Opens the city picker under request code 1225, and onActivityResult stores the chosen
        // city.
        builder.setNegativeButton("Manueller Ort", new CityPickerClickListener(this));

        // The back key finishes the activity and every key is consumed, so back cannot close the
        // dialog without leaving the screen.
        builder.setOnKeyListener(new ExitKeyListener(this));
        return builder;
    }

    /**
     * Liefert einen Dialog mit der Meldung, dass GPS-Bestimmung fehlgeschlagen ist.
     *
     */
    public AlertDialog.Builder createLocatorFailedDialog()
    {
        // Shown by ShowLocatorFailedTask after the location timeout. It offers only manual city
        // entry, and back finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.locatorFailed));

        builder.setPositiveButton("Manuelle Eingabe", new CityPickerFallbackClickListener(this));

        builder.setOnKeyListener(new ExitKeyFallbackListener(this));
        return builder;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Return from the settings screen opened by LocationSettingsClickListener; nothing
            // happens if location is still off.
            case 1224:
                if (!FusedLocationManager.getInstance(this).isLocationEnabled(this, null)) {
                } else {
                    if (getActivity() instanceof OfferLocationActivity) {
                        ((OfferLocationActivity) getActivity()).showLoadingLayout();
                    }
                    // Posted before updates start. If onLocation does not cancel it first with a
                    // fix, LocationTimeoutTask shows the locator-failed dialog after 10 seconds.
                    timeoutHandler = new Handler();
                    timeoutHandler.postDelayed(new LocationTimeoutTask(this), REQUEST_LOCATION_TIMEOUT);
                    //noinspection MissingPermission
                    FusedLocationManager.getInstance(this).setListener(this);
                    settings.setReqSource("gpsfix");
                    FusedLocationManager.getInstance(this).startPeriodicUpdates();
                }
                break;
            // Return from CityAutocompleteActivity. A location is read only for RESULT_CANCELED
            // with data carrying the extras lat, lon, time and name; RESULT_FIRST_USER means no
            // address was found.
            case 1225:
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        Location objLocation = new Location(LocationManager.GPS_PROVIDER);
                        objLocation.setLatitude(data.getExtras().getDouble("lat"));
                        objLocation.setLongitude(data.getExtras().getDouble("lon"));
                        objLocation.setTime(data.getExtras().getLong("time"));
                        GeoLocation location = new GeoLocation(objLocation);
                        // The city name becomes both label and provider of the stored location,
                        // and the source "manual" sets it apart from a GPS fix.
                        location.setLabel(data.getExtras().getString("name"));
                        location.setProvider(data.getExtras().getString("name"));
                        settings.saveLastRequestedLocation(location);
                        settings.setLastLocation(data.getExtras().getString("name"));
                        settings.setReqSource("manual");
                    }
                } else if (Activity.RESULT_FIRST_USER == resultCode) {
                    Toast.makeText(this, "Adresse konnte nicht gefunden werden", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        tracker.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Balances the increment in onStart; when the last visible activity stops, the counter
        // returns to 0 and the next onStart sends a new session start.
        startedActivities--;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Views are released first, while findViewById still finds them. After this the helpers
        // are null, which handleServiceError, trackAppInfo and sendSessionStart check for.
        recycleViews();
        serviceFactory = null;
        tracker.destroy();
        tracker = null;
        dialogManager.clearDialog();
        dialogManager = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a dialog is showing; otherwise the activity finishes unless
        // isBackBlocked says no.
        if(!getDialogManager().isShowing()) {
            if (!isBackBlocked()) {
                finish();
            }
        }
    }

    /**
     * Subclasses return true to keep the screen open when back is pressed.
     */
    public boolean isBackBlocked() {
        return false;
    }

    /**
     * Liefert true, falls ein Dialog nötig war. Die Behandlung ist delegiert an
     * {@link DialogManager#handleServiceError(Outcome)}.
     *
     * @param reply Ereignis
     * @return true bei Fehler
     */
    public boolean handleServiceError(Outcome<?> reply) {
        // Returns false without handling anything when called after onDestroy has cleared
        // dialogManager.
        return dialogManager != null && dialogManager.handleServiceError(reply);
    }

    /**
     * Programm neu starten
     */
    public void restartApp() {
        Intent i = new Intent(getApplicationContext(), SplashActivity.class);
        // CLEAR_TOP removes any activities above an existing SplashActivity in the task; the
        // CLOSE_APP extra is read by SplashActivity.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("CLOSE_APP", true);
        startActivity(i);
    }

    @Override
    public void logout() {
        // Started from the application context, which needs NEW_TASK, and CLEAR_TASK removes the
        // whole existing task so back cannot return to earlier screens.
        Intent intent = newIntent(SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    @Override
    public boolean isCampaignActive() {
        return false;
    }

    @Override
    public Intent newIntent(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        // Every intent built here carries the current theme extras, so screens started through it,
        // such as the city picker, keep the theme.
        getThemeManager().putThemeExtras(intent);
        return intent;
    }

    /**
     * Erstellt Protokolleintrag für diesen Seitenabruf.
     * 
     * @param page Seite
     */
    public void trackPage(TrackingPage page) {
        tracker.trackPage(page);
    }

    /**
     * Übergibt App-Informationen an den Tracker.
     *
     * @param bundle Nutzlast
     */
    public void trackAppInfo(Bundle bundle)
    {
        // tracker is null after onDestroy, so late calls are ignored, as are null bundles.
        if(bundle != null && tracker != null) {
            tracker.trackAppInfo(bundle);
        }
    }

    /**
     * Alle Bezüge zu möglicherweise gelesenen Objekten freigeben und entladen.
     * Damit keine Event-Ketten verbleiben, die die Objekte halten können.
     */
    protected void recycleViews() {
        final int viewId = getRecycleViewId();
        // The default getRecycleViewId returns 0, so nothing is released unless a subclass names
        // its root container.
        if (viewId > 0) {
            try {
                View view = findViewById(viewId);
                if (view != null) {
                    releaseView(view);
                    if (view instanceof ViewGroup) {
                        releaseGroup((ViewGroup) view);
                    }
                }
                // Requests a collection once the references are dropped; any failure in the
                // release walk is swallowed so that onDestroy goes on.
                System.gc();
            } catch (Throwable exception) {
                // ignored
            }
        }
    }

    /**
     * Mitgeschickte View-ID zum kollektiven Entladen von Referenzen.
     * 
     * @return ID des Hauptcontainers
     */
    protected int getRecycleViewId() {
        return 0;
    }

    private void releaseGroup(ViewGroup group) {
        // Depth first: each child and its descendants are released before removeAllViews detaches
        // them, because detached children can no longer be reached through getChildAt.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            releaseView(view);
            if (view instanceof ViewGroup) {
                releaseGroup((ViewGroup) view);
            }
        }
        try {
            group.removeAllViews();
        } catch (Throwable exception) {
            // ignored
        }
    }

    private void releaseView(View view) {
        // Each clear sits in its own try, so one failing call still leaves the other listeners
        // cleared.
        try {
            view.setOnClickListener(null);
        } catch (Throwable exception) {
            // ignored
        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable exception) {
            // ignored
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable exception) {
            // ignored
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable exception) {
            // ignored
        }
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable exception) {
            // ignored
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable exception) {
            // ignored
        }

        // A drawable holds its view as callback, and clearing it lets the view be freed even if
        // the drawable outlives it.
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable src = imageView.getDrawable();
            if (src != null) {
                src.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }

        // Destroying a WebView frees its resources, and it must not be used afterwards.
        if (view instanceof WebView) {
            ((WebView) view).destroyDrawingCache();
            ((WebView) view).destroy();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public DialogManager getDialogManager() {
        return dialogManager;
    }

    @Override
    public ThemeManager getThemeManager() {
        return themeManager;
    }

    @Override
    public ServiceFactory getServiceFactory() {
        return serviceFactory;
    }

    public void confirmQuit() {
        // No quit dialog appears while the activity is already finishing; confirming runs
        // QuitDialogCallback.onPositive.
        if (!isFinishing()) {
            dialogManager.showConfirm(R.string.quitDialogTitle, R.string.quitDialogText, new QuitDialogCallback(this));
        }
    }

    /**
     * Page tracked in onResume; null means the screen is not tracked.
     */
    protected abstract TrackingPage getTrackingPage();

    public void geocodeLocation(Location location, LocalityCallback callback)
    {
        // The first position found is stored at once if none is stored yet (latitude 0), before
        // its city is known.
        if (settings.getLastRequestedLocation().getLatitude() == 0) {
            settings.saveLastRequestedLocation(new GeoLocation(location));
        }

        // Prefers the platform Geocoder through AddressResolver. An IOException from it, or a
        // device without a Geocoder, falls back to GoogleGeocoder with the same callback and
        // origin.
        if (Geocoder.isPresent()) {
            try {
                AddressResolver resolver = new AddressResolver(this);
                String city = resolver.resolveLocality(location);
                callback.onLocalityResolved(city, location);
            } catch (IOException e) {
                Log.w(AddressResolver.class.getName(), e);
                GoogleGeocoder googleGeocoder = new GoogleGeocoder();
                googleGeocoder.geocodeLatLng(location.getLatitude(), location.getLongitude(), callback, location);
            }
        } else {
            GoogleGeocoder geocoder = new GoogleGeocoder();
            geocoder.geocodeLatLng(location.getLatitude(), location.getLongitude(), callback, location);
        }
    }

	public void saveToInbox(Listing listing, String reason)
	{
		// Tracks an "inboxsave" event with the listing and reason through a new TrackRequest.
		TrackRequest task = getServiceFactory().newTrackRequest();
		TrackEventBody track = new TrackEventBody("inboxsave", null, listing, reason);
		task.send(new TrackEndpoint(), track);
	}

	/**
     * Timeout für GPS-Anfrage beenden.
     */
    protected void cancelTimeout() {
        // Removes every pending callback on the shared handler and clears it, so a timely fix
        // stops LocationTimeoutTask; it does nothing when no timeout is pending.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    public void onLocation(Location location) {
        // An OfferListActivity2 hides its loading layout on every callback, even without a
        // location.
        if(getActivity() instanceof OfferListActivity2) {
            ((OfferListActivity2) getActivity()).hideLoadingLayout();
        }
        if (location != null) {
            // Cancelling first keeps the locator-failed dialog from appearing after a fix.
            // Geocoding passes this activity as callback, which leads to onLocalityResolved.
            cancelTimeout();
            geocodeLocation(location, this);
        }

        if (!GettingsApp.getInstance().getPreferences().isGeofenceOptOut()) {
            GeofenceManager.getInstance(this).updateGeofences(location);
            Log.i(logTag, "Found user position. Loading geofences");
        }
    }

    @Override
    public GeoLocation onLocalityResolved(String city, Location origin) {
        // A failed lookup (null city) is stored under the localised "your current position" text,
        // so the stored location always has a label.
        if(city == null)
            city = getResources().getString(R.string.your_current_position);
        GeoLocation location = new GeoLocation(origin);
        location.setProvider(city);
        location.setLabel(city);
        // Saves the location, its label and the source "gpsfix", and sets the static verbose flag
        // on AppPreferences for every resolved locality.
        settings.saveLastRequestedLocation(location);
        settings.setLastLocation(city);
        settings.setReqSource("gpsfix");
        AppPreferences.verbose=true;
        return location;
    }

    @Override
    public void onFinished() {
        // Ends the location progress display on OfferLocationActivity; other screens ignore this
        // callback.
        if(this instanceof OfferLocationActivity) {
            ((OfferLocationActivity) this).resetLocationProgress();
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERM_REQUEST_ACCESS_LOCATION: {
                // Only the first result is checked, and an empty grantResults, as for a cancelled
                // request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FusedLocationManager.getInstance(this).setListener(this);
                    // With this activity registered as listener, onConnected(null) is called on
                    // the FusedLocationManager now that permission exists.
                    FusedLocationManager.getInstance(this).onConnected(null);
                    if(this instanceof OfferLocationActivity) {
                        ((OfferLocationActivity) this).resetLocationProgress();
                    }
                } else {
                    // The progress display ends whether permission was granted or not.
                    if(this instanceof OfferLocationActivity) {
                        ((OfferLocationActivity) this).resetLocationProgress();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    public void sendSessionStart()
    {
        // No session event is sent after onDestroy, when serviceFactory is null.
        if(getServiceFactory() != null) {
            TrackRequest task = getServiceFactory().newTrackRequest();
            TrackEventBody track = new TrackEventBody("SessionStart");
            task.send(new TrackEndpoint(), track);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; it must equal the code passed with the
     * location permission request.
     */
    private static final int PERM_REQUEST_ACCESS_LOCATION = 2;

}
