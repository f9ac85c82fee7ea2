package de.evtetra.base.location;

import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.location.Geofence;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.db.GeofenceDao;
import de.evtetra.model.Card;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Stores and registers one geofence per card titled "GeoFence" in the nearby campaigns. It then
 * adds a wide exit fence around the queried position and unregisters the ids the store reports.
 */
class GeofenceCallback implements CampaignListCallback {

	final GeofenceManager owner;
	private final GeofenceDao geofenceStore;
	private final Location location;

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	GeofenceCallback(GeofenceManager owner, GeofenceDao geofenceStore, Location location) {
		this.owner = owner;
		this.geofenceStore = geofenceStore;
		this.location = location;
	}

	/**
	 * Data callback - the campaign listeners hand parsed data to onSuccess
	 * 
	 * @param result containing the geofences
	 */
	@Override
	public void onSuccess(CampaignResult2 result) {

		addGeofences(result);
	}

	/**
	 * Error callback - the campaign listeners hand errors to onFailure
	 * 
	 * @param result containing the error
	 */
	@Override
	public void onFailure(CampaignResult2 result) {

		logError(result);
	}

	/**
	 * Add the given geofences as a geofence and finish the location retrieval
	 * 
	 * @param result list of campaign containing geofences
	 */
	public void addGeofences(CampaignResult2 result) {

		// collect the geofences of the campaigns
		ArrayList<Geofence> geofences = new ArrayList<Geofence>();

		for (Entity e : result.getCampaigns()) {

			// Every campaign entity is assumed to be a Listing.
			Listing l = (Listing) e;

			for (Card c : l.getAttributes()) {

				// Only titles equal to "GeoFence" match; the comparison is case-sensitive.
				if (c.getTitle().equals("GeoFence")) {

		    		Calendar validto = Calendar.getInstance();
		    		validto.setTime(l.getValidity().getEndDate());

		    		// Milliseconds left until the listing's validity end, for example 7,200,000
		    		// for an end two hours ahead. Listings that have ended or have no place get no
		    		// fence. It becomes the fence's expiration duration, and the card position
		    		// becomes its radius.
		    		long timeOut = validto.getTimeInMillis() - System.currentTimeMillis();
		    		if (timeOut <= 0 || l.getPlace() == null) {
		    			continue;
		    		}
					
					// Create a geofence object
					GeofenceData geoFenceData = new GeofenceData(
							String.valueOf(c.getId()), 
							l.getPlace().getLatitude(), 
							l.getPlace().getLongitude(), 
							c.getRadius(),
							timeOut,
							Geofence.GEOFENCE_TRANSITION_ENTER,
							false,
							c.getStartDate(),
							c.getEndDate(),
							l.getValidity().getEndDate(),
							0,
							0,
							l.getId(),
							c.getCampaignCapping(), 
							c.getDayCapping(),
							c.getWeekCapping(),
							c.getNotificationText(),
							0,
				    		0,
				    		l.getRatingInfo() != null ? l.getRatingInfo().getAdvertiserId() : 0,
							l.getPlace().getId(),
				    		l.getDescription(),
				    		l.getRatingInfo() != null ? l.getRatingInfo().getAdvertiserName() : "",
				    		l.getListEntryImage(),
				    		l.getLatestValidity() != null ? l.getLatestValidity().getEndDate().getTime() : l.getValidity().getEndDate().getTime(),
				    		UiUtils.buildValidityKey(l));
					// Add it to the list of geofences
					geofenceStore.save(geoFenceData);
					geofences.add(geoFenceData.toGeofence());					
				}
			}
		}
		
		// add the default geofence at last
    	GeofenceData fallbackFence = new GeofenceData("-1", location.getLatitude(), location.getLongitude(), 100000, DateUtils.DAY_IN_MILLIS, Geofence.GEOFENCE_TRANSITION_EXIT);
    	// refresh GPS in 24 hours either way
    	fallbackFence.setExpirationDate(UiUtils.getDateDaysFromNow(1));
		// Fallback fence "-1" has a radius of 100,000 m and lasts DateUtils.DAY_IN_MILLIS
		// (86,400,000 ms, 24 h). It fires on exit only. It is saved and added after all campaign fences.
		geofenceStore.save(fallbackFence);
    	geofences.add(fallbackFence.toGeofence());
	  
		// Call the location API
		FusedLocationManager.getInstance(owner.context).addGeofences(geofences);

		// remove the geofences reported by the store
		ArrayList<String> toRemove = geofenceStore.getNotInList();
		// Removal runs after registration, using the ids returned by the store.
		FusedLocationManager.getInstance(owner.context).removeAllGeofences(toRemove);

		// Only written on the data path; the error path leaves the last update time unchanged.
		GettingsApp.getInstance().getPreferences().setLastGeofenceFetch(System.currentTimeMillis());
	}

	/**
	 * Debug the error
	 * 
	 * @param result list of campaign containing geofences
	 */
	public void logError(CampaignResult2 result) {

		try {
			// Falls back to a fixed text when the result, the error or its message is missing. The
			// catch keeps logging from throwing out of the callback.
			Log.e(GeofenceManager.TAG, result != null && result.getStatus() != null && !TextUtils.isEmpty(result.getStatus().getMessage()) ? result.getStatus().getMessage() : "No error message");
		} catch (Exception e) {
			Log.e(GeofenceManager.TAG, e.getMessage(), e);
		}
	}
}
