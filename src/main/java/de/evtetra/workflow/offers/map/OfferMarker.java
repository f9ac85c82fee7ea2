/*
 * Sortable marker whose location is read from the preferences' last requested location when the
 * object is created. compareToMarker always returns -1, so a marker orders before whatever it is
 * compared with.
 */
package de.evtetra.workflow.offers.map;

import com.google.android.gms.maps.GoogleMap;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;

public class OfferMarker implements SortableMarker {

	private GoogleMap map;

	private GeoLocation location = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();


	@Override
	public int compareTo( SortableMarker another ) {
		return compareToMarker( another );
	}

	public OfferMarker(GoogleMap map, MapResources res) {
		this.map = map;
	}

	public GeoLocation getLocation() {
		return location;
	}

	public int compareToMarker( SortableMarker another ) {
		return -1;
	}
}
