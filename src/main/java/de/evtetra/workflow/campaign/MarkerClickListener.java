package de.evtetra.workflow.campaign;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** OnMarkerClickListener for the location map on the offer's detail screen */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

	final CampaignMapFragment owner;
	
	
	MarkerClickListener(final CampaignMapFragment owner) {
		this.owner = owner;
	}

	
	/**
	 * Returning true suppresses the map's default marker handling, such as info windows and
	 * recentring.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
	    /* consume the click, do nothing */
	    return true;
	}
}
