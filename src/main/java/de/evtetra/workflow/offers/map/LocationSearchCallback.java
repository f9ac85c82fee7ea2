/*
 * Receives a resolved locality and stores the city name as the last location in the activity's
 * search settings. The returned GeoLocation is always null.
 */
package de.evtetra.workflow.offers.map;

import android.location.Location;

import de.evtetra.base.location2.GeoLocation;
import de.evtetra.campaign.LocalityCallback;

class LocationSearchCallback implements LocalityCallback {

	final MapActivity activity;


	LocationSearchCallback(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public GeoLocation onLocalityResolved( String city, Location location ) {
		// The city name replaces the placeholder stored before the lookup
		activity.searchSettings.setLastLocation( city );
		return null;
	}
}
