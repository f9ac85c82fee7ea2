/*
 * Callback of GeocodeResponseListener, which calls it once per answer and discards the GeoLocation
 * it returns.
 */
package de.evtetra.campaign;

import android.location.Location;

import de.evtetra.base.location2.GeoLocation;

/**
 * Receives the locality (city) found for a location; the city is null when none was found.
 */
public interface LocalityCallback {

	GeoLocation onLocalityResolved(String city, Location location);
}
