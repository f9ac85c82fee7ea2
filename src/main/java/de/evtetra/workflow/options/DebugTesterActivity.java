/*
 * Lets a tester switch the backend environment and inspect diagnostic values. onCreate reads the
 * current BackendEnvironment and uses it to check one of three radio buttons and set the SSL
 * checkbox. It then fills text views from preferences, app data, the secure Android ID and a
 * background advertising-id task. Picking an environment stores its non-SSL value as the selected
 * debug URL, deletes every stored geofence from the database and from FusedLocationManager, and
 * restarts the app. Toggling SSL swaps the stored value for its SSL counterpart and restarts at
 * once. Restarting replaces the shared BackendConfig and launches SplashActivity in a fresh task.
 */
package de.evtetra.workflow.options;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.solidmedia.R;

import de.evtetra.SplashActivity;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.backend.BackendConfig;
import de.evtetra.backend.BackendEnvironment;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

import java.util.ArrayList;

/*
    Tester settings: choose the backend environment (with or without SSL)
    and show debug information such as locations, ids and the auth token.
 */
public class DebugTesterActivity extends NaviDrawerActivity implements ResultCallback, LocationCallback {

    /**
     * Log tag, the simple class name; used by onLocation and onStatusResult.
     */
    static final String TAG = DebugTesterActivity.class.getSimpleName();

    /**
     * Together with useSslCheckBox these three buttons stand for six BackendEnvironment values: a
     * button picks dev, test or production and the checkbox picks the SSL variant.
     */
    private RadioButton  devApiRadio, testApiRadio, prodApiRadio;
    private TextView currentLatTextView, currentLonTextView, currentCityTextView, reqCityTextView, reqLatTextView, reqLonTextView;
    private TextView appVersionCodeTextView;
    private TextView androidIdTextView ;
    /**
     * Package-visible, unlike the other views, so other classes in this package can reach it;
     * onCreate only looks it up and does not set its text.
     */
    TextView advertiserIdTextView;
    private TextView usernameTextView, profileIdTextView, authTokenTextView;
    private CheckBox showIdsCheckBox, useSslCheckBox;
    private Button geofenceMapBtn;
    private String androidId;


    /**
     * Callback handed to removeGeofences in clearGeofencesAndRestart; the result is cast to
     * Status, so any other Result type would throw ClassCastException.
     */
    @Override
    public void onResult(Result result) {
        onStatusResult( (Status)result);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The view lookups below need the content view, so they come after this call.
        super.onCreate(savedInstanceState);

        setToolbarTitle("Tester settings");

        devApiRadio = (RadioButton)findViewById(R.id.devAPIRB);
        testApiRadio= (RadioButton)findViewById(R.id.testAPIRB);
        prodApiRadio= (RadioButton)findViewById(R.id.prodAPIRB);
        currentLatTextView = (TextView)findViewById(R.id.currentLocationLATTV);
        currentLonTextView = (TextView)findViewById(R.id.currentLocationLONTV);
        currentCityTextView= (TextView)findViewById(R.id.currentLocationCityTV);
        reqLatTextView = (TextView)findViewById(R.id.reqLocationLATTV);
        reqLonTextView = (TextView)findViewById(R.id.reqLocationLONTV);
        reqCityTextView= (TextView)findViewById(R.id.reqLocationCityTV);
        androidIdTextView = (TextView)findViewById(R.id.androidIdTV);
        advertiserIdTextView = (TextView)findViewById(R.id.advertiserIdTV);
        appVersionCodeTextView = (TextView)findViewById(R.id.appVersionCodeTV);

        usernameTextView = (TextView)findViewById(R.id.usernameTV);
        profileIdTextView = (TextView)findViewById(R.id.profileIdTV);
        authTokenTextView = (TextView)findViewById(R.id.authTokenTV);
        showIdsCheckBox   = (CheckBox)findViewById(R.id.showIDsCB);
        // Starts from the stored isDebugShowIds flag; onCheckBoxClicked writes the flag back on
        // each click.
        showIdsCheckBox.setChecked( GettingsApp.getInstance().getPreferences().isDebugShowIds() );
        useSslCheckBox    = (CheckBox)findViewById(R.id.useSSLCB);
        geofenceMapBtn    = (Button)findViewById(R.id.geofenceMapBtn);
        geofenceMapBtn.setOnClickListener( new GeofenceMapClickListener(this) );

        // Read once from Settings.Secure, then kept in androidId and shown.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        androidIdTextView.setText(androidId);

        // The advertising id is fetched on a new thread that is never joined, so onCreate returns
        // without waiting for it.
        AdvertisingIdTask advertisingIdTask = new AdvertisingIdTask(this);
        Thread t = new Thread(advertisingIdTask);
        t.start();

        BackendEnvironment environment = GettingsApp.getInstance().backendSettings.getEnvironment();

        // Maps each of the six known environments to a radio button and the SSL checkbox. For
        // example, Test2014BackendV3_SSL checks testApiRadio and the checkbox, while
        // Test2014BackendV3 checks testApiRadio and clears the checkbox. Any other value leaves
        // the radio buttons unchecked and the checkbox as the layout sets it.
        switch( environment ) {
            case Dev2014BackendV3_SSL:
                devApiRadio.setChecked(true);
                useSslCheckBox.setChecked(true);
                break;
            case Test2014BackendV3_SSL:
                testApiRadio.setChecked(true);
                useSslCheckBox.setChecked(true);
                break;
            case Production2014BackendV3_SSL:
                prodApiRadio.setChecked(true);
                useSslCheckBox.setChecked(true);
                break;
            case Dev2014BackendV3:
                devApiRadio.setChecked(true);
                useSslCheckBox.setChecked(false);
                break;
            case Test2014BackendV3:
                testApiRadio.setChecked(true);
                useSslCheckBox.setChecked(false);
                break;
            case Production2014BackendV3:
                prodApiRadio.setChecked(true);
                useSslCheckBox.setChecked(false);
                break;

        }

        // The location getters must return non-null here, because latitude and longitude are read
        // from their results without a check.
        AppPreferences prefs = GettingsApp.getInstance().getPreferences();
        currentLatTextView.setText("LATITUDE: "+ prefs.getLastKnownLocation().getLatitude());
        currentLonTextView.setText("LONGITUDE: "+ prefs.getLastKnownLocation().getLongitude());
        currentCityTextView.setText("CITY: "+ prefs.getReqLocation());

        reqLatTextView.setText("LATITUDE: "+ prefs.getLastRequestedLocation().getLatitude());
        reqLonTextView.setText("LONGITUDE: "+ prefs.getLastRequestedLocation().getLongitude());
        reqCityTextView.setText("CITY: "+ prefs.getLastLocation());

        usernameTextView.setText( GettingsApp.getInstance().getInstallId() );
        // Concatenating with an empty string turns the int into text; a failed package lookup
        // shows 0.
        String app_ver_code =  ""+getAppVersionCode();
        appVersionCodeTextView.setText( app_ver_code );
        // Needs app data with a non-null profile; the numeric id is converted with String.valueOf.
        profileIdTextView.setText( String.valueOf(GettingsApp.getInstance().getAppData().getProfile().getId()) );
        authTokenTextView.setText( GettingsApp.getInstance().getAppData().getAuthToken() );



    }


    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        // Removes every item, so this screen has no options entries; returning true still lets the
        // empty menu be shown.
        menu.clear();

        return true;
    }


    /**
     * No tracking page is reported for this screen.
     */
    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    protected NavDrawerState createNavConfig() {

        NavDrawerState navDrawerState = new NavDrawerState();
        // Names debug_tester_layout as the content layout, whose view ids onCreate looks up.
        navDrawerState.setContentLayoutId( R.layout.debug_tester_layout );

        return navDrawerState;
    }

    @Override
    public void onLocation(Location location) {
        // Only logs; the location itself is not used.
        Log.i(TAG, "Found user position. Loading geofences");
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Detaches any location listener when the screen is paused.
        FusedLocationManager.getInstance(this).clearListener();
    }


    /**
     * Has the public void(View) form that an android:onClick handler requires. Each branch stores
     * the non-SSL value of the picked environment, whatever the SSL checkbox shows, then clears
     * geofences and restarts. For example, a click on testAPIRB stores Test2014BackendV3.
     */
    public void onRadioButtonClicked(View view)
    {
        // Only a click that leaves the button checked changes the setting.
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.devAPIRB:
                if (checked) {
                    GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Dev2014BackendV3.getValue());
                    clearGeofencesAndRestart();
                }
                break;
            case R.id.testAPIRB:
                if (checked) {
                    GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Test2014BackendV3.getValue());
                    clearGeofencesAndRestart();
                }
                break;
            case R.id.prodAPIRB:
                if (checked) {
                    GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Production2014BackendV3.getValue());
                    clearGeofencesAndRestart();
                }
                break;
            // Views with other ids are ignored.
            default:

                break;
        }


    }

    //removes all stored geofences; the app restarts right away or once the removal has been reported
    private void clearGeofencesAndRestart() {
        GeofenceDao dao = new GeofenceDao( DatabaseHelper.getInstance(this),this );

        // Takes every geofence row stored in the database, not only those tied to the current
        // environment.
        ArrayList<GeofenceData> allRegisteredFences = dao.getAll();

        ArrayList<String> geofenceIds = new ArrayList<String>(  );

        // Each row's request id is collected for the location service, and the row is deleted from
        // the database in the same pass.
        for (GeofenceData data : allRegisteredFences)
        {
            geofenceIds.add( data.getRequestId() );
            dao.remove( data.getRequestId() );
        }

        // With ids to remove, the restart waits for the removal result, which arrives through
        // onResult and onStatusResult; with none, the app restarts at once.
        if( !geofenceIds.isEmpty() ) {
            FusedLocationManager.getInstance( this ).removeGeofences(geofenceIds, this);
        }
        else
            restartApp();

        //reset the last fetch time so the geofences are loaded again
        GettingsApp.getInstance().getPreferences().setLastGeofenceFetch(0);
    }

    /**
     * Click handler of the same form as onRadioButtonClicked. The SSL box swaps the stored debug
     * value for its counterpart, for example Dev2014BackendV3 to Dev2014BackendV3_SSL when checked
     * and back when cleared. A stored value matching none of the three is left unchanged, yet the
     * fetch time reset and the restart still happen. Unlike a radio click, stored geofences are
     * not removed here.
     */
    public void onCheckBoxClicked(View view)
    {
        boolean checked = ((CheckBox) view).isChecked();

        switch( view.getId() )
        {
            case R.id.useSSLCB:

                    if( checked )
                    {
                        if( GettingsApp.getInstance().getPreferences().getSelectedDebugUrl() == BackendEnvironment.Dev2014BackendV3.getValue() )
                            GettingsApp.getInstance().getPreferences().setSelectedDebugUrl( BackendEnvironment.Dev2014BackendV3_SSL.getValue() );
                        else if( GettingsApp.getInstance().getPreferences().getSelectedDebugUrl() == BackendEnvironment.Test2014BackendV3.getValue() )
                            GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Test2014BackendV3_SSL.getValue());
                        else if( GettingsApp.getInstance().getPreferences().getSelectedDebugUrl() == BackendEnvironment.Production2014BackendV3.getValue() )
                            GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Production2014BackendV3_SSL.getValue());

                    }else
                    {
                        if( GettingsApp.getInstance().getPreferences().getSelectedDebugUrl() == BackendEnvironment.Dev2014BackendV3_SSL.getValue() )
                            GettingsApp.getInstance().getPreferences().setSelectedDebugUrl( BackendEnvironment.Dev2014BackendV3.getValue() );
                        else if( GettingsApp.getInstance().getPreferences().getSelectedDebugUrl() == BackendEnvironment.Test2014BackendV3_SSL.getValue() )
                            GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Test2014BackendV3.getValue());
                        else if( GettingsApp.getInstance().getPreferences().getSelectedDebugUrl() == BackendEnvironment.Production2014BackendV3_SSL.getValue() )
                            GettingsApp.getInstance().getPreferences().setSelectedDebugUrl(BackendEnvironment.Production2014BackendV3.getValue());
                    }

                    //reset the last fetch time so the geofences are loaded again
                    GettingsApp.getInstance().getPreferences().setLastGeofenceFetch(0);

                    restartApp();

                break;
            // Only stores the flag; no restart follows.
            case R.id.showIDsCB:
                if( checked )
                    GettingsApp.getInstance().getPreferences().setDebugShowIds( true );
                else
                    GettingsApp.getInstance().getPreferences().setDebugShowIds( false );
                break;
        }

    }


    public void restartApp()
    {
        Intent intent = newIntent( SplashActivity.class );
        // CLEAR_TASK together with NEW_TASK finishes the existing task's activities and starts
        // SplashActivity as the root of a new task. NEW_TASK is also needed because the start goes
        // through the application context.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // A new BackendConfig is installed before the splash screen starts, so the restarted app
        // does not keep the config that was read when this screen opened.
        GettingsApp.getInstance().backendSettings = new BackendConfig();
        getApplicationContext().startActivity(intent);

    }


    private int getAppVersionCode()
    {
        // Stays 0 when the package lookup throws NameNotFoundException, which is swallowed.
        int current_ver_code = 0;

        try
        {
            // versionCode of this app's own package; the flags argument 0 asks for no extra
            // package info.
            current_ver_code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return current_ver_code;

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only forwards to the base class.
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Logs the status, its code and its success flag, then restarts whether or not the geofence
     * removal succeeded.
     */
    public void onStatusResult (Status status)
    {
        Log.d(TAG, "onResult: "+status.getStatus()+" | "+status.getStatus().getStatusCode()+" | "+status.getStatus().isSuccess()   );
        restartApp();
    }

}
