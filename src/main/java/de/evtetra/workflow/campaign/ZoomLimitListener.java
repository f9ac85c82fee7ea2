/*
 * Caps the details map's zoom. Whenever the camera changes to a zoom level above 15, it animates
 * back to exactly 15, so a move to 17 ends at 15.
 */
package de.evtetra.workflow.campaign;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/** OnCameraChangeListener to limit the maximum zoom level of the details map */
class ZoomLimitListener implements GoogleMap.OnCameraChangeListener {

	final CampaignMapFragment owner;
	
	private final GoogleMap map;
	
	
	ZoomLimitListener(final CampaignMapFragment owner, GoogleMap map) {
		this.owner = owner;
		this.map = map;
	}
	
	
	@Override
	public void onCameraChange(CameraPosition pos) {
	    
	    if(pos.zoom > 15.0)
	        map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
	}
}
