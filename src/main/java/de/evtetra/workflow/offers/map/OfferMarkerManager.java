/*
 * Map overlay that creates a CampaignCluster for each new cluster and passes itself as that
 * cluster's change listener. When a cluster's campaigns change, one campaign opens its detail,
 * several open the same-location offer list, and an empty list does nothing.
 */
package de.evtetra.workflow.offers.map;

import com.google.android.gms.maps.SupportMapFragment;

import de.evtetra.model.Listing;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

import java.util.List;

public class OfferMarkerManager extends CampaignMapOverlay implements ClusterChangeListener {

	public OfferMarkerManager( final NaviDrawerActivity drawer, final SupportMapFragment mapFragment ) {
		super( drawer, mapFragment );
	}

	@Override
	public MarkerCluster createCluster( Listing offer ) {
		return new CampaignCluster(mapFragment, imageCache, offer, this, true, drawer);
	}

	@Override
	public void onCampaignsChanged( List<Listing> campaigns ) {
		// The cast requires the drawer activity to be a MapActivity.
		MapActivity mapActivity = (MapActivity)this.drawer;

		if ( campaigns.size() == 1 ) {
			mapActivity.showCampaignDetail( campaigns.get( 0 ) );
		} else if ( campaigns.size() > 1 ) {
			mapActivity.openSameLocationOffers( campaigns );
		}
	}
}
