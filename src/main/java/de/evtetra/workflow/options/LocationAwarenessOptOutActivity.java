/*
 * Lets the user toggle geofence and push opt-in and pick a notification capping time. The two
 * switches show the inverted opt-out flags from preferences and hand changes to
 * LocationAwarenessToggleListener and PushOptInListener. The seek bar's steps 0 to 10 stand for 1
 * minute up to 24 hours, and its changes go to CappingSeekBarListener. While the screen is open it
 * is FusedLocationManager's listener, and each location fix refreshes geofences through
 * GeofenceManager. On pause it detaches that listener and, if optOutChanged is set and a profile
 * id is known, posts the beacon, GPS and push opt-ins to the server.
 */
package de.evtetra.workflow.options;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.GeofenceManager;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.base.model.UserSettings;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.campaign.OptinsRequest;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

/*
    Lets the user opt in or out of geofencing and push notifications
    and choose the notification capping time.
*/
public class LocationAwarenessOptOutActivity extends OptInBaseActivity implements LocationCallback{

    public static final String TAG = LocationAwarenessOptOutActivity.class.getSimpleName();

    private CompoundButton geofenceOptInSwitch, pushOptInSwitch;
    private SeekBar notificationCappingSeekBar;
    /**
     * Package-visible, as is optOutChanged, so other classes in this package can reach them.
     */
    TextView notificationCappingTextView;
    /**
     * Starts false and nothing in this class sets it; onPause posts to the server only once it has
     * been set to true.
     */
    boolean optOutChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle( getString(R.string.title_beacon_opt_out) );

        geofenceOptInSwitch =  (CompoundButton) findViewById( R.id.geofenceOptInSwitch );
        pushOptInSwitch =  (CompoundButton) findViewById( R.id.pushOptInSwitch );
        // Registers this screen for location fixes, which arrive in onLocation; onPause removes
        // the listener again.
        FusedLocationManager.getInstance( this ).setListener( this );

        //the switches reflect the opt-outs stored in the preferences
        geofenceOptInSwitch.setChecked( !GettingsApp.getInstance().getPreferences().isGeofenceOptOut() );
        // Set after setChecked, so applying the stored state from preferences does not fire the
        // listener.
        geofenceOptInSwitch.setOnCheckedChangeListener( new LocationAwarenessToggleListener(this) );

        pushOptInSwitch.setChecked( !GettingsApp.getInstance().getPreferences().isPushOptOut() );
        // Same order as above: state first, listener second.
        pushOptInSwitch.setOnCheckedChangeListener( new PushOptInListener(this) );

        //we also set a little preference regarding notification capping
        notificationCappingTextView = (TextView) findViewById( R.id.notificationCappingTimeTV );
        notificationCappingSeekBar = (SeekBar) findViewById( R.id.notificationCappingTimeSB );

        // Both views are null-checked, so the code still runs when either is absent from the
        // layout.
        if( notificationCappingSeekBar != null )
            notificationCappingSeekBar.setOnSeekBarChangeListener( new CappingSeekBarListener(this) );

        //we chose either the set value of the user settings, or (if that is -1) the default value
        if( notificationCappingTextView != null && notificationCappingSeekBar != null ) {

            // settings here is the inherited field, not the local UserSettings created in onPause.
            int minuteDelay = settings.getUserNotificationCappingTime();

            if (minuteDelay == -1)
                minuteDelay = settings.getSystemNotificationCappingTime();


            // Each supported minute value sets the label and the matching seek bar step. A value
            // of 1 gives step 0 with the one-minute text. Values 5 to 60 give steps 1 to 5 with
            // the minutes text. Values 120 to 1440 give steps 6 to 10 with the time in hours, for
            // example 240 becomes "4" and step 7. Any other value leaves both views as the layout
            // sets them.
            switch (minuteDelay) {
                case 1:
                    notificationCappingTextView.setText( R.string.notification_capping_text_one_minute );
                    notificationCappingSeekBar.setProgress(0);
                    break;
                case 5:
                    // The number is passed as text into String.format with the localized minutes
                    // string.
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_minutes), "5"));
                    notificationCappingSeekBar.setProgress(1);
                    break;
                case 10:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_minutes), "10"));
                    notificationCappingSeekBar.setProgress(2);
                    break;
                case 15:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_minutes), "15"));
                    notificationCappingSeekBar.setProgress(3);
                    break;
                case 30:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_minutes), "30"));
                    notificationCappingSeekBar.setProgress(4);
                    break;
                case 60:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_minutes), "60"));
                    notificationCappingSeekBar.setProgress(5);
                    break;
                case 120:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_hours), "2"));
                    notificationCappingSeekBar.setProgress(6);
                    break;
                case 240:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_hours), "4"));
                    notificationCappingSeekBar.setProgress(7);
                    break;
                case 480:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_hours), "8"));
                    notificationCappingSeekBar.setProgress(8);
                    break;
                case 720:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_hours), "12"));
                    notificationCappingSeekBar.setProgress(9);
                    break;
                case 1440:
                    notificationCappingTextView.setText(String.format(getString(R.string.notification_capping_text_hours), "24"));
                    notificationCappingSeekBar.setProgress(10);
                    break;
            }
        }

    }



    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        menu.clear();

        return true;
    }

    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    protected NavDrawerState createNavConfig() {

        NavDrawerState navDrawerState = new NavDrawerState();
        // Names the layout holding the switches and seek bar that onCreate looks up.
        navDrawerState.setContentLayoutId(R.layout.option_location_awareness_opt_out);

        return navDrawerState;
    }


    @Override
    public void onLocation(Location location) {
        // Each fix is handed to GeofenceManager to refresh geofences before the log line.
        GeofenceManager.getInstance( this ).updateGeofences(location);
        Log.i(TAG, "Found user position. Loading geofences");
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Stops location delivery to this screen, undoing the setListener call in onCreate.
        FusedLocationManager.getInstance(this).clearListener();

        //we will also try to post the opt-out to the server ...
        int profileId = 0;

        if( GettingsApp.getInstance().getPreferences().getUserData() != null )
            profileId = GettingsApp.getInstance().getPreferences().getUserData().getId();

        if( optOutChanged  &&  profileId != 0 ) {

            // This local UserSettings shadows the inherited settings field and is built fresh from
            // the preferences.
            UserSettings settings = new UserSettings();
            // Each flag is the inverse of its stored opt-out, for example isPushOptOut false gives
            // push enabled true. The BLE opt-out is sent even though this screen has no switch for
            // it.
            settings.setBeaconsEnabled( !GettingsApp.getInstance().getPreferences().isBleOptOut() );
            settings.setGpsEnabled( !GettingsApp.getInstance().getPreferences().isGeofenceOptOut() );
            settings.setPushEnabled( !GettingsApp.getInstance().getPreferences().isPushOptOut() );

            OptinsRequest optinsRequest = new OptinsRequest(profileId);
            // Posts through the profile task from the service factory; the response goes to
            // OptInSettingsCallback, which receives this activity.
            getServiceFactory().newProfileTask().postOptins(optinsRequest, settings, new OptInSettingsCallback(this));

        }

    }


}
