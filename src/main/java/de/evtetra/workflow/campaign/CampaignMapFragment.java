/*
 * Shows one listing on a Google map inside a detail screen. The constructor configures the map,
 * optionally clears existing content, adds the listing and fits the camera to it. The map is made
 * static, with no gestures and no zoom or location buttons. Zoom is capped by a camera listener,
 * and marker taps are swallowed. Markers for the listing are built by the createCluster override
 * as CampaignCluster objects.
 */
package de.evtetra.workflow.campaign;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;

import de.evtetra.model.Listing;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.workflow.offers.map.CampaignCluster;
import de.evtetra.workflow.offers.map.CampaignMapOverlay;
import de.evtetra.workflow.offers.map.MarkerCluster;

/** Location map overlay for listings detail screens. */
public class CampaignMapFragment extends CampaignMapOverlay {
    
    public CampaignMapFragment(NaviDrawerActivity drawer, SupportMapFragment fragment, Listing offer, boolean clear) {
        super(drawer, fragment);
        
        this.setupMap(fragment.getMap());
        
        if(clear)
            this.clear();
        
        this.addCampaign(offer);
        this.fitCamera(false);    
    }
           
    private void setupMap(GoogleMap map) {
    	
        // getMap can return null when the map is not ready yet; the map is then left unconfigured,
        // without the zoom limit and without the marker click handling.
        if(map != null) {
        	
            map.setMyLocationEnabled(true);
            
            UiSettings settings = map.getUiSettings();
            
            settings.setAllGesturesEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            
            // Starts at zoom level 10; ZoomLimitListener later pulls any zoom above 15 back to 15.
            map.moveCamera(CameraUpdateFactory.zoomTo(10f));
            
            map.setOnCameraChangeListener(new ZoomLimitListener(this, map));
            map.setOnMarkerClickListener(new MarkerClickListener(this));
        }
    }
    
    @Override
    public MarkerCluster createCluster(Listing entry) {
        return new CampaignCluster(super.mapFragment, super.imageCache, entry, null, true, super.drawer);
    }
    
    @Override
    public void release() {
        super.release();
    }
}
