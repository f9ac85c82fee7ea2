/*
 * Provides location fixes and geofence registration through two Play Services clients, held in a
 * single shared instance. client serves one-off work: the last location, a 30-second high-accuracy
 * burst, and geofence adds and removals. backgroundClient serves low-power background tracking.
 * Work that needs a connection is stored in pendingRequest and carried out by onConnected once
 * client connects. Adds and removals run one at a time: while connecting is true, new ones wait in
 * requestQueue, and handleStatus records each add in GeofenceDao, clears the flag and starts the
 * next. Every fix passes through onLocationChanged, which saves it, looks up the locality and
 * forwards it to the listener.
 */
package de.evtetra.base.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.maps.GeoPoint;
import com.solidmedia.R;

import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.workflow.offers.OfferLocationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class FusedLocationManager implements
        GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        ResultCallback, LocationListener
{
    /**
     * Most recent fix, from getLastLocation or either update stream; it stays null until one
     * arrives, and getLastLocation can itself return null, in which case isWithinRadius answers
     * false.
     */
    protected Location lastLocation = null;
    /**
     * Package-private because LocationTimeoutTask removes updates through it; it carries geofence
     * calls, last-location reads and the high-accuracy burst.
     */
    GoogleApiClient client;
    /**
     * Replaced on every getInstance call, so dialogs, Activity casts and the geofence
     * PendingIntent use the most recent caller's context.
     */
    Context context;
    private final AppPreferences preferences = GettingsApp.getInstance().getPreferences();
    /**
     * Read by backgroundCallbacks when backgroundClient finishes connecting, so the last enable or
     * disable call decides what happens then.
     */
    boolean trackingEnabled = false;
    /**
     * Fences of the add in progress; handleStatus walks this list to mark each one added or not in
     * GeofenceDao.
     */
    private ArrayList<Geofence> geofences;
    /**
     * Ids of the removal in progress, read by onConnected for REMOVE_ALL.
     */
    private ArrayList<String> requestIds;
    /**
     * Operation that onConnected performs; it stays set after it runs, and handleStatus writes to
     * the database only when it is ADD.
     */
    private LocationRequestType pendingRequest;
    /**
     * True from the start of an add or remove-all until handleStatus, onConnectionFailed or
     * onConnectionSuspended clears it; while true, new adds and removals are queued instead of
     * run.
     */
    private boolean connecting = false;
    /**
     * Package-private so PermissionRationaleCallback can tell the listener that the user declined.
     */
    LocationCallback listener = null;
    /**
     * Its connect callback is backgroundCallbacks rather than onConnected, so connecting it never
     * runs pendingRequest.
     */
    private GoogleApiClient backgroundClient;

    /**
     * Both requests are built once in the constructor and reused for every update subscription.
     */
    private LocationRequest lowPowerRequest;
    private LocationRequest highAccuracyRequest;
    private static FusedLocationManager instance;

    /**
     * FIFO of adds and removals that arrived while connecting was true; processNextRequest replays
     * one each time a result arrives.
     */
    private Queue<GeofenceResult> requestQueue = new LinkedList<>();
    /**
     * Static; holds the 30-second timeout task and supplies the looper for high-accuracy updates,
     * and stopPeriodicUpdates clears it.
     */
    private static Handler handler = null;

    /**
     * startLowPowerUpdates and stopLowPowerUpdates only connect when backgroundClient is down, so
     * this callback finishes the job by choosing start or stop from trackingEnabled at connect
     * time. Example: enable, then disable before the connection completes, ends with updates
     * stopped.
     */
    private final GoogleApiClient.ConnectionCallbacks backgroundCallbacks = new GoogleApiClient.ConnectionCallbacks()
    {
        @Override
        public void onConnected(Bundle bundle)
        {
            if (trackingEnabled)
            {
                startLowPowerUpdates();
            }
            else
            {
                stopLowPowerUpdates();
            }
        }

        @Override
        public void onConnectionSuspended(int i)
        {
        }
    };

    /**
     * Creates the instance on the first call; later calls only swap in the new context.
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized FusedLocationManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FusedLocationManager(context);
        }
        else
        {
            instance.context = context;
        }

        return instance;
    }

    /**
     * Builds both clients without connecting them; connections start only when a request needs
     * one.
     */
    private FusedLocationManager(Context context)
    {
        this.context = context;

        // client calls back into this object, so onConnected dispatches on pendingRequest;
        // backgroundClient applies trackingEnabled when it connects.
        client = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        backgroundClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(backgroundCallbacks)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Create the LocationRequest object
        lowPowerRequest = LocationRequest.create();
        // Set the update interval to 10 minutes
        lowPowerRequest.setInterval(600000);
        lowPowerRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // Set the fastest update interval to 5 minutes
        lowPowerRequest.setFastestInterval(300000);

        // Create the LocationRequest object
        highAccuracyRequest = LocationRequest.create();
        // Use high accuracy
        highAccuracyRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 1 second
        highAccuracyRequest.setInterval(1000);
        // Set the fastest update interval to 500 milliseconds
        highAccuracyRequest.setFastestInterval(500);
    }

    /**
     * Shared by both clients. Clearing connecting lets later adds and removals run, but entries
     * already in requestQueue stay there until a later handleStatus. When a resolution exists,
     * context must be an Activity for the cast to succeed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        connecting = false;

        // The ConnectionResult class for more information about the error.
        if (result.hasResolution())
        {
            try
            {
                // Start an Activity that tries to resolve the error
                result.startResolutionForResult((Activity) context, 9000); // request code for resolving the error
            }
            catch (IntentSender.SendIntentException e)
            {
                // Log the error
                e.printStackTrace();
            }
        }
        else
        {
            Log.e("FusedLocationManager", "Connection to Google Play Services failed: " + result.getErrorCode());
        }
    }

    /**
     * Unlike removeAllGeofences, this neither connects nor queues: when client is down nothing
     * happens and callback is never called. It also leaves connecting and pendingRequest
     * untouched.
     */
    public void removeGeofences(final ArrayList<String> requestIds, ResultCallback<Status> callback)
    {
        if (client.isConnected())
        {
            LocationServices.GeofencingApi.removeGeofences(client, requestIds).setResultCallback(callback);
        }
    }

    /**
     * Runs the recorded pendingRequest; addGeofences and removeAllGeofences also call it directly
     * when client is already connected. pendingRequest is not reset here, so a later connect of
     * client repeats the same operation unless something has changed it.
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        if (pendingRequest != null)
        {
            switch (pendingRequest)
            {
                case ADD:
                    PendingIntent intent = createPendingIntent();
                    // Adds and removals register this object as the result callback, so
                    // handleStatus clears connecting and advances the queue after each.
                    LocationServices.GeofencingApi.addGeofences(client, geofences, intent).setResultCallback(this);
                    break;
                case GET_CURRENT:
                    // The listener receives whatever getLastLocation returns, including null when
                    // no fix is cached.
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
                    if (listener != null)
                    {
                        listener.onLocation(lastLocation);
                    }
                    break;
                case GET_CURRENT_PERIODIC:
                    // startPeriodicUpdates re-checks permissions, now finds client connected, and
                    // starts the burst with its timeout.
                    startPeriodicUpdates();
                    break;
                case REMOVE_ALL:
                    LocationServices.GeofencingApi.removeGeofences(
                            client,
                            requestIds).setResultCallback(this);
                    break;
                case REMOVE_CURRENT_PERIODIC:
                    // stopPeriodicUpdates now sees the connection and removes the updates.
                    stopPeriodicUpdates();
                    break;
                case REMOVE_INTENT:
                    // No result callback is set here, so this path neither clears connecting nor
                    // advances requestQueue.
                    LocationServices.GeofencingApi.removeGeofences(
                            client,
                            createPendingIntent());
                    break;
            }
        }
    }

    /**
     * Receives fixes from both the high-accuracy burst and the low-power background stream, since
     * both register this object as their listener.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        lastLocation = location;

        // save location in preferences
        preferences.saveLastKnownLocation(new GeoLocation(lastLocation));

        // get readable address information
        if (Geocoder.isPresent())
        {

            Geocoder geo = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try
            {
                // Asks for at most one address; the call blocks the thread that delivers the
                // update.
                addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
            catch (IOException e)
            {
                Log.w("FusedLocationManager", e.getMessage(), e);
            }
            // On IOException or no match, the stored locality becomes empty; when no Geocoder is
            // present, the previous value is kept.
            if (addresses != null && addresses.size() > 0)
            {
                preferences.setReqLocation(addresses.get(0).getLocality());
            }
            else
            {
                preferences.setReqLocation("");
            }
        }

        if (listener != null)
        {
            listener.onLocation(lastLocation);
        }
    }

    /**
     * Only connecting is cleared; pendingRequest stays, so the next onConnected runs it again.
     */
    @Override
    public void onConnectionSuspended(int i)
    {
        connecting = false;
    }

    /**
     * Single listener slot: a new listener replaces the previous one, and clearListener stops
     * delivery of fixes.
     */
    public void setListener(LocationCallback listener)
    {
        this.listener = listener;
    }

    public void clearListener()
    {
        listener = null;
    }

    /**
     * Disconnects only client; backgroundClient and its low-power updates are not touched.
     */
    public void disconnect()
    {
        client.disconnect();
    }

    /**
     * Needs Play Services and a location permission; if either is missing, nothing is delivered
     * now. When client is connected the fix is delivered at once; otherwise GET_CURRENT is stored
     * and onConnected delivers it after the connect.
     */
    public void requestLastLocation()
    {
        if (isPlayServicesAvailable())
        {
            if (checkPermissions(LocationRequestType.GET_CURRENT))
            {
                if (client.isConnected())
                {
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
                    if (listener != null)
                    {
                        listener.onLocation(lastLocation);
                    }
                    // Only this immediate path resets the offer screen's progress; the onConnected
                    // path just notifies the listener.
                    if(context instanceof OfferLocationActivity){
                        ((OfferLocationActivity)context).resetLocationProgress();
                    }
                }
                else
                {
                    pendingRequest = LocationRequestType.GET_CURRENT;
                    client.connect();
                }
            }
        }
    }

    /**
     * Starts a high-accuracy burst that LocationTimeoutTask ends after 30 seconds unless
     * stopPeriodicUpdates runs first. Looper.myLooper() is null on a thread without a looper, so
     * this must run on a thread that has one, such as the main thread; updates arrive on that same
     * thread.
     */
    public void startPeriodicUpdates()
    {
        if (checkPermissions(LocationRequestType.GET_CURRENT_PERIODIC))
        {
            if (client.isConnected())
            {
                Looper looper = Looper.myLooper();
                handler = new Handler(looper);
                // stop the updates after 30 seconds
                handler.postDelayed(new LocationTimeoutTask(this), 30000L);
                LocationServices.FusedLocationApi.requestLocationUpdates(client, highAccuracyRequest, this, handler.getLooper());
            }
            else
            {
                // onConnected calls back into this method once client connects.
                pendingRequest = LocationRequestType.GET_CURRENT_PERIODIC;
                client.connect();
            }
        }
    }

    /**
     * Returns false only when location is not granted. It then either shows the rationale dialog
     * or asks for both permissions, and only the direct request records the request as
     * pendingRequest. Context must be an Activity here.
     */
    private boolean checkPermissions(LocationRequestType request)
    {
        boolean ret = true;

        // Both permissions must be denied to fail: with only coarse location granted, the method
        // still returns true.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ret = false;

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.ACCESS_FINE_LOCATION))
            {

                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DialogManager.getInstance(context).showConfirm(
                        context.getString(R.string.user_location_request_title),
                        context.getString(R.string.user_location_request),
                        new PermissionRationaleCallback(this));
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        2);

                // app-defined int constant. The callback method gets the
                // result of the request.
                pendingRequest = request;
            }
        }

        return ret;
    }

    /**
     * When connected, removes the burst updates and drops the timeout task. When not connected,
     * stores REMOVE_CURRENT_PERIODIC so that onConnected calls back here after the connect.
     */
    public void stopPeriodicUpdates()
    {
        if (client.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    client, this);
            if (handler != null)
            {
                // Removing all handler messages cancels the pending LocationTimeoutTask, so no
                // failure dialog appears after a normal stop.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        else
        {
            pendingRequest = LocationRequestType.REMOVE_CURRENT_PERIODIC;
            client.connect();
        }
    }

    /**
     * Null or empty lists are ignored. While another add or remove is connecting, the ids are
     * queued and replayed by processNextRequest, leaving the running request's state alone.
     */
    public void removeAllGeofences(ArrayList<String> geofenceIds)
    {
        if (geofenceIds != null && !geofenceIds.isEmpty())
        {
            if (isPlayServicesAvailable())
            {
                if (!connecting)
                {
                    // State is set before connecting or calling onConnected, because onConnected
                    // reads pendingRequest and requestIds straight away on the connected path.
                    pendingRequest = LocationRequestType.REMOVE_ALL;
                    requestIds = geofenceIds;
                    connecting = true;
                    // Connect the client.
                    if (!client.isConnected())
                    {
                        client.connect();
                    }
                    else
                    {
                        // client is already up, so no new onConnected would arrive; calling it
                        // directly runs the removal now.
                        onConnected(null);
                    }
                }
                else
                {
                    requestQueue.add(
                            new GeofenceResult(
                                    LocationRequestType.REMOVE_ALL,
                                    geofenceIds,
                                    null));
                }
            }
        }
    }

    /**
     * The dialog is built every time but shown only when both providers are off; returns whether
     * location is enabled.
     */
    public boolean showLocationSettingsDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.deactivated_location_service));
        builder.setPositiveButton("Jetzt aktivieren", new OpenSettingsClickListener(this, context));
        builder.setNegativeButton("Abbrechen", new CancelClickListener(this));
        return isLocationEnabled(context, builder);
    }

    /**
     * Returns true if either the GPS or the network provider is on, and an exception from
     * isProviderEnabled counts as off. With both off it returns false, after showing builder when
     * one is given.
     */
    public boolean isLocationEnabled(Context context, AlertDialog.Builder builder)
    {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false, network_enabled = false;
        try
        {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception ex)
        {
        }
        try
        {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception ex)
        {
        }
        if (!gps_enabled && !network_enabled)
        {
            // notify user
            if (builder != null)
            {
                builder.show();
            }
            else
            {
                return false;
            }

            return false;
        }
        return true;
    }

    /**
     * Same flow as removeAllGeofences, except that the list is not checked for null or empty.
     */
    public void addGeofences(ArrayList<Geofence> geofences)
    {
        if (isPlayServicesAvailable())
        {
            if (!connecting)
            {
                // Stored for handleStatus, which marks each fence in this list once the add result
                // arrives.
                this.geofences = geofences;
                pendingRequest = LocationRequestType.ADD;
                connecting = true;
                // Connect the client.
                if (client != null && !client.isConnected())
                {
                    client.connect();
                }
                else
                {
                    onConnected(null);
                }
            }
            else
                {
                    // Queued with its own list; the running add keeps this.geofences until its
                    // result is handled.
                    requestQueue.add(
                            new GeofenceResult(
                                    LocationRequestType.ADD,
                                    null,
                                    geofences));
                }
        }
    }

    /**
     * The only calls in this class that register this object as result callback are geofence adds
     * and removals, whose results are Status objects.
     */
    @Override
    public void onResult(Result result)
    {
        handleStatus((Status) result);
    }

    /**
     * Database flags change only for an ADD; a REMOVE_ALL result is just logged. connecting must
     * be false before processNextRequest, otherwise the replayed add or removal would see it set
     * and queue itself again.
     */
    public void handleStatus(Status status)
    {
        if (pendingRequest == LocationRequestType.ADD)
        {
            if (status.isSuccess())
            {
                // On success every fence of the add is marked as added; on failure each is marked
                // as not added, so the database follows the last result.
                GeofenceDao geofenceStore = new GeofenceDao(DatabaseHelper.getInstance(context), context);
                for (Geofence fence : geofences)
                {
                    geofenceStore.setAdded(fence.getRequestId(), true);
                }
            }
            else
            {
                GeofenceDao geofenceStore = new GeofenceDao(DatabaseHelper.getInstance(context), context);
                for (Geofence fence : geofences)
                {
                    geofenceStore.setAdded(fence.getRequestId(), false);
                }

                // Get the status code for the error.
                String errorMessage = "onResult faild with status code: " + status.getStatusCode();

                // Log the result.
                Log.w("FusedLocationManager", errorMessage);
            }
        }

        // Get the status code for the result.
        String result = "onResult returned with status code: " + status.getStatusCode()
                + " | Statusmessage: " +
                status.getStatusMessage();

        // Log the result.
        Log.d("FusedLocationManager", result);

        connecting = false;

        processNextRequest();
    }

    /**
     * Takes one request per completed result. A replayed add or removal sets connecting again, and
     * its own result calls back here, so the queue drains one entry at a time. If a replay bails
     * out because Play Services is unavailable, no result arrives and the rest waits for a later
     * handleStatus.
     */
    private void processNextRequest()
    {
        if (!requestQueue.isEmpty())
        {
            GeofenceResult queuedRequest = requestQueue.remove();
            switch (queuedRequest.getType())
            {
                case ADD:
                    addGeofences(queuedRequest.getGeofences());
                    break;
                case REMOVE_ALL:
                    removeAllGeofences(queuedRequest.getIds());
                    break;
                case REMOVE_INTENT:
                    LocationServices.GeofencingApi.removeGeofences(
                            client,
                            createPendingIntent());
                    break;
            }
        }
    }

    /**
     * The same target service and request code 0 yield the same PendingIntent on every call, so
     * REMOVE_INTENT addresses the fences that an ADD registered with it.
     */
    private PendingIntent createPendingIntent()
    {
        Intent intent = new Intent(context, GeofenceIntentService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean isPlayServicesAvailable()
    {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * When backgroundClient is down this only connects; the update request then follows from
     * backgroundCallbacks.
     */
    private void startLowPowerUpdates()
    {
        if (backgroundClient.isConnected())
        {
            LocationServices.FusedLocationApi.requestLocationUpdates(backgroundClient, lowPowerRequest, this);
        }
        else
        {
            backgroundClient.connect();
        }
    }

    private void stopLowPowerUpdates()
    {
        if (backgroundClient.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(backgroundClient, this);
        }
        else
        {
            backgroundClient.connect();
        }
    }

    /**
     * The flag is set first, so a connection that completes later still applies it; without Play
     * Services only the flag changes.
     */
    public void enableBackground()
    {
        trackingEnabled = true;
        if(isPlayServicesAvailable()) {
            startLowPowerUpdates();
        }
    }

    public void disableBackground()
    {
        trackingEnabled = false;
        if(isPlayServicesAvailable()) {
            stopLowPowerUpdates();
        }
    }

    /**
     * GeoPoint stores microdegrees, so a latitudeE6 of 52520000 becomes 52.52. The distance in
     * metres is truncated to int and must be strictly below range: 149.9 m with range 150 gives
     * 149 and true, while 150.4 m gives 150 and false. Without a lastLocation the answer is false.
     */
    public boolean isWithinRadius(GeoPoint point, int range)
    {
        boolean ret = false;

        if (lastLocation != null)
        {
            float[] distance = new float[1];
            Location.distanceBetween(
                    (double) point.getLatitudeE6() / 1E6,
                    (double) point.getLongitudeE6() / 1E6,
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    distance);

            if ((int) distance[0] < range)
            {
                ret = true;
            }
        }

        return ret;
    }
}
