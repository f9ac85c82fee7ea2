/*
 * Handles geofence enter and exit events delivered through the PendingIntent that
 * FusedLocationManager registers. For each triggering fence known to GeofenceDao, it checks the
 * total visit cap, then the weekly or else the daily cap, then the active time window and the user
 * notification interval. Only when these pass does it call triggerCampaign, which notifies, files
 * the campaign in the inbox, tracks a view and stores incremented counters. A blocking check
 * records a LimitType on the fence object, and every known fence then gets a trigger tracking
 * event.
 */
package de.evtetra.base.location;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.solidmedia.R;

import de.evtetra.campaign.ServiceFactory;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.db.InboxDao;
import de.evtetra.utils.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GeofenceIntentService extends IntentService
{
    private static final String TAG = GeofenceIntentService.class.getSimpleName();

    /**
     * Created per intent in onHandleIntent before the loop; triggerCampaign writes counters
     * through it and so depends on that order.
     */
    private GeofenceDao geofenceStore;
    /**
     * Built when the service object is created; sendEvent skips tracking when it is null.
     */
    private ServiceFactory serviceFactory = ServiceFactory.getInstance(GettingsApp.getInstance());

    public GeofenceIntentService()
    {
        super("GeofenceIntentService");
    }

    /**
     * IntentService runs this on a worker thread, one intent at a time, so the database work below
     * stays off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An error event is logged and no fence is processed.
        if (event.hasError())
        {
            Log.e(TAG, "Location Services error: " + Integer.toString(event.getErrorCode()));
        }
        else
        {
            int transitionType = event.getGeofenceTransition();
            // Only enter and exit are handled; any other transition, such as dwell, is logged as
            // an error.
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)
            {
                // Now, information about the triggered event can be queried.
                List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
                String[] ids = new String[triggeringGeofences.size()];

                geofenceStore = new GeofenceDao(DatabaseHelper.getInstance(this), this);

                for (int i = 0; i < ids.length; i++)
                {
                    ids[i] = triggeringGeofences.get(i).getRequestId();

                    // Ids with no stored record are skipped entirely, with no tracking event.
                    GeofenceData geofenceData = geofenceStore.getById(ids[i]);
                    if (geofenceData == null)
                    {
                        continue;
                    }

                    // A campaignCapping of 0 means no visit cap. The test is strictly greater, so
                    // with campaignCapping 3, counts 0 to 3 still pass and count 4 unregisters the fence without
                    // triggering.
                    if (geofenceData.getCampaignCapping() != 0 && geofenceData.getCampaignCapping() < geofenceData.getVisitCount())
                    {
                        ArrayList<String> idsToRemove = new ArrayList<>();
                        idsToRemove.add(geofenceData.getRequestId());
                        // getInstance replaces the manager's stored context with this service; the
                        // removal is queued if another add or removal is running.
                        FusedLocationManager.getInstance(this).removeAllGeofences(idsToRemove);
                        geofenceData.setLimitType(LimitType.CAMP_LIMIT);
                    }
                    else
                    {
                        // check last user trigger of this campaign and the weekly limit
                        Date today = new Date();
                        Date lastTriggerTime = new Date(geofenceData.getLastTriggerTime());
                        // A campaignWeekCapping of 0 disables the weekly cap. Once userWeekCount
                        // reaches campaignWeekCapping, the campaign only runs again 7 days after
                        // the stored lastTriggerTime, written by updateUserCapping.
                        if (geofenceData.getCampaignWeekCapping() != 0 && geofenceData.getCampaignWeekCapping() <= geofenceData.getUserWeekCount())
                        {
                            // The wait is strictly more than seven days: with a last trigger at
                            // day 0, 10:00, the campaign can run again only after day 7, 10:00.
                            if (today.after(UiUtils.addDays(lastTriggerTime, 7)))
                            {
                                // The counters reset on this object before triggerCampaign, so it
                                // stores userWeekCount 1 and userDayCount 1. If the hour or user
                                // check blocks, the stored counters stay unchanged.
                                geofenceData.setUserWeekCount(0);
                                geofenceData.setUserDayCount(0);

                                if (isInActiveHours(geofenceData, today) && checkUserLimit(geofenceData))
                                {
                                    triggerCampaign(geofenceData, transitionType);
                                }
                                else
                                {
                                    // This overwrites a USER_LIMIT set by a failed checkUserLimit,
                                    // so both kinds of failure are recorded as CAMP_HOUR_LIMIT.
                                    geofenceData.setLimitType(LimitType.CAMP_HOUR_LIMIT);
                                }
                            }
                            else
                            {
                                geofenceData.setLimitType(LimitType.CAMP_WEEK_LIMIT);
                            }
                        }
                        else if (geofenceData.getCampaignDayCapping() != 0 && geofenceData.getCampaignDayCapping() <= geofenceData.getUserDayCount())
                        {
                            if (today.after(UiUtils.addDays(new Date(geofenceData.getLastTriggerTime()), 1)))
                            {
                                // Only the daily counter resets; the weekly count carries on. If
                                // the hour or user check fails here, limitType is left as
                                // checkUserLimit set it, or unchanged.
                                geofenceData.setUserDayCount(0);
                                if (isInActiveHours(geofenceData, today) && checkUserLimit(geofenceData))
                                {
                                    triggerCampaign(geofenceData, transitionType);
                                }
                            }
                            else
                            {
                                geofenceData.setLimitType(LimitType.CAMP_DAY_LIMIT);
                            }
                        }
                        else
                        {
                            if (isInActiveHours(geofenceData, today) && checkUserLimit(geofenceData))
                            {
                                triggerCampaign(geofenceData, transitionType);
                            }
                        }
                    }

                    // Runs for every known fence, whether it triggered or was blocked.
                    trackTrigger(geofenceData);
                }
            }
            else
            {
                // Log the error.
                Log.e(TAG, "Geofence transition error: " + Integer.toString(transitionType));
            }
        }
    }

    /**
     * Only the time of day counts: the current time is reparsed from UiUtils.formatTime with the
     * pattern HH:mm, so it keeps hours and minutes only, and it is compared strictly with the
     * stored start and end. A fence without both dates, or a parse failure, counts as active.
     */
    private boolean isInActiveHours(GeofenceData geofence, Date today)
    {
        boolean isActive = true;
        if (geofence.getStartDate() != null && geofence.getEndDate() != null)
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date now = sdf.parse(UiUtils.formatTime(today));

                isActive = now.after(geofence.getStartDate()) && now.before(geofence.getEndDate());
            }
            catch (ParseException e)
            {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return isActive;
    }

    /**
     * A user capping time of -1 falls back to the system capping time. Example: with the last
     * notification at 12:00, user -1 and system 30 block until 12:30; with user 60 instead, the
     * block lasts until 13:00. A block sets USER_LIMIT.
     */
    private boolean checkUserLimit(GeofenceData geofenceData)
    {
        boolean ok = false;
        AppPreferences preferences = GettingsApp.getInstance().getPreferences();

        long lastNotification = preferences.getLastNotificationTime();
        int cappingTimeInMinutes = preferences.getSystemNotificationCappingTime();
        int cappingTimeInMinutesUser = preferences.getUserNotificationCappingTime();

        if (cappingTimeInMinutesUser == -1 && (System.currentTimeMillis() < (lastNotification + (cappingTimeInMinutes * 60 * 1000))))
        {
            geofenceData.setLimitType(LimitType.USER_LIMIT);
        }
        else if (System.currentTimeMillis() < (lastNotification + (cappingTimeInMinutesUser * 60 * 1000)))
        {
            geofenceData.setLimitType(LimitType.USER_LIMIT);
        }
        else
        {
            ok = true;
        }

        return ok;
    }

    /**
     * On enter, a notification and view event happen only when getCampaignId() is non-zero. The
     * counters and last trigger time are updated on every enter. On exit, fence "-1" refreshes the registered fences
     * around the last known location. Any other exit notifies and updates the counters, but sends
     * no view and leaves the last notification time unchanged.
     */
    private void triggerCampaign(GeofenceData geofence, int transitionType)
    {
        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER)
        {
            if (geofence.getCampaignId() != 0)
            {
                showNotification(geofence);
                trackView(geofence);
                // This time starts the window that checkUserLimit enforces for later fence events.
                GettingsApp.getInstance().getPreferences().setLastNotificationTime(System.currentTimeMillis());
            }

            // Counters are written as the object's current values plus one, with the current time
            // as lastTriggerTime; for example, visitCount 2 is stored as 3. The values on the
            // geofence object itself are not changed here.
            geofenceStore.updateUserCapping(geofence.getRequestId(), geofence.getVisitCount() + 1, geofence.getUserWeekCount() + 1, geofence.getUserDayCount() + 1, System.currentTimeMillis());
        }
        else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)
        {
            if (geofence.getRequestId().equals("-1"))
            {
                // Uses the last location saved in preferences, which
                // FusedLocationManager.onLocationChanged stores.
                GeoLocation lastLocation = GettingsApp.getInstance().getPreferences().getLastKnownLocation();
                Location location = new Location("GPS");
                location.setLatitude(lastLocation.getLatitude());
                location.setLongitude(lastLocation.getLongitude());

                GeofenceManager geofenceManager = GeofenceManager.getInstance(this);
                geofenceManager.updateGeofences(location);
            }
            else
            {
                showNotification(geofence);
                geofenceStore.updateUserCapping(geofence.getRequestId(), geofence.getVisitCount() + 1, geofence.getUserWeekCount() + 1, geofence.getUserDayCount() + 1, System.currentTimeMillis());
            }
        }
    }

    /**
     * Builds a view Intent from the campaign id, posts the notification, and then files the
     * campaign in the inbox database.
     */
    @SuppressLint("NewApi")
    private void showNotification(GeofenceData geofence)
    {
        String action = "campaign";
        int id = geofence.getCampaignId();
        String data = "gettings://" + action + "/" + id + "?source=Geofence";
        String msg = geofence.getNotificationText();

        if (data != null)
        {
            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification;

            // From Jelly Bean on, BigTextStyle shows the full text, and the builder sets
            // auto-cancel, sound and the content intent; the older compat path sets only icon,
            // title and text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                Notification.Builder notificationBuilder = new Notification.Builder(this);
                Notification.BigTextStyle style = new Notification.BigTextStyle();
                style.bigText(msg);
                notificationBuilder.setStyle(style);

                notificationBuilder
                        .setSmallIcon(R.drawable.gettings_icon_white)
                        .setContentTitle("Geofence Angebot")
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(resultPendingIntent);

                notification = notificationBuilder.build();
            }
            else
            {
                NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.gettings_icon_white)
                        .setContentTitle("Top-Angebot in deiner N\u00E4he")
                        .setContentText(msg);

                notification = notificationCompatBuilder.build();
            }

            // The LED settings and contentIntent are applied after either builder, so both paths
            // open the campaign on tap and blink blue, one second on and one second off.
            notification.ledARGB = Color.BLUE;
            notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
            notification.contentIntent = resultPendingIntent;

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed notification id means each new geofence notification replaces the previous
            // one.
            manager.notify(1337, notification);

            // add campaign to inbox database
            InboxDao inbox = new InboxDao(DatabaseHelper.getInstance(this));
            inbox.addLocationCampaign(geofence);
        }
    }

    /**
     * View events come only from the notifying enter path of triggerCampaign, while trigger events
     * come from every processed fence.
     */
    protected void trackView(GeofenceData geofence)
    {
        sendEvent(new TrackEventBody("View", geofence));
    }

    protected void trackTrigger(GeofenceData geofence)
    {
        sendEvent(new TrackEventBody("trigger", geofence));
    }

    private void sendEvent(TrackEventBody body)
    {
        if (serviceFactory != null)
        {
            serviceFactory.newTrackRequest().send(new TrackEndpoint(), body);
        }
    }
}
