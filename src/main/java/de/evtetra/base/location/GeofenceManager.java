/*
 * Lazily created singleton that refreshes geofences for a position. It deletes expired stored
 * fences, sends a nearby-campaign request for the given coordinates, and hands the reply to a
 * GeofenceCallback, which saves and registers the new fences.
 */
package de.evtetra.base.location;

import android.content.Context;
import android.location.Location;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.NearbyCampaignRequest;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;

/**
 * GeofenceManager class loads all geofences in range and adds them to the location manager
 */
public class GeofenceManager {
	
	static final String TAG = GeofenceManager.class.getSimpleName();	
	private static GeofenceManager instance = null;
	private ServiceFactory serviceFactory;
	Context context;
	
	private GeofenceManager(Context context) {
		this.serviceFactory = ServiceFactory.getInstance(GettingsApp.getInstance());
		this.context = context;
	}

	/**
	 * Only the context from the first call is stored; later calls return the same instance and
	 * ignore their argument.
	 */
	public static synchronized GeofenceManager getInstance(Context context) {
		if (instance == null)
			instance = new GeofenceManager(context);
		return instance;
	}
	
	/**
	 * Updates the geofences.
	 */
    public void updateGeofences(Location location) {
    	
       	// A latitude of exactly 0 counts as no fix, so nothing is deleted or requested.
       	if (location == null || location.getLatitude() == 0)
    		return;

    	DatabaseHelper helper = DatabaseHelper.getInstance(context);
    	GeofenceDao daoGeofences = new GeofenceDao(helper, context);
    	
    	// delete all expired geofences
    	daoGeofences.removeExpired();
    	
    	// load my new geofences from server
    	NearbyCampaignRequest cnr = new NearbyCampaignRequest(location.getLatitude(), location.getLongitude(), 99);
    	GeofenceCallback listener = new GeofenceCallback(this, daoGeofences, location);
		serviceFactory.newJsonTrackRequest().send(cnr, listener);
    }
}
