package de.evtetra.workflow.offers.map;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.evtetra.model.Listing;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

/**
 * Holds the marker clusters of one map. Subclasses decide which cluster a new listing starts.
 * Every change to the cluster list locks on the list itself.
 */
public abstract class CampaignMapOverlay {

	static final String LOG_TAG = CampaignMapOverlay.class.getSimpleName();
	
	private ClusterList clusters;
	private boolean clearOnRelease;
	protected NaviDrawerActivity drawer;
	protected SupportMapFragment mapFragment;
	protected GoogleMap map;
	protected MapResources imageCache;
	private DisplayImageOptions imageOptions;
	private OfferMarker locationMarker;
	
	public CampaignMapOverlay(NaviDrawerActivity drawer, SupportMapFragment mapFragment) {
		super();
		this.drawer = drawer;
		this.mapFragment = mapFragment;
		this.map = mapFragment.getMap();
		this.imageCache = new MapResources(this.drawer);
		this.locationMarker = new OfferMarker(map, imageCache);
		this.clearOnRelease = true;
		this.clusters = new ClusterList();
		// Images are requested narrower than the pin by three ICON_SIZE. For example, a 60 px pin
		// with ICON_SIZE 12 gives 24 px.
		imageOptions = ImageOptionsFactory.createOptions(
				imageCache.getPinBitmap().getWidth()-CampaignCluster.ICON_SIZE*3, -1, false);
	}

	protected abstract MarkerCluster createCluster(Listing campaign);
	
	public void clear() {
		clusters.clear();
	}
	
	public void addCampaign(Listing offer) {
		if (offer == null) {
			Log.w(LOG_TAG, "Overlay could not add campaign == null");
			return;
		}
		
		// clusters is null after release(), and adding is then ignored.
		if (clusters != null) {
			synchronized (clusters) {
				// check if any cluster already has the location 
				MarkerCluster cluster	= clusters.findAccepting(offer, true);
				
				// check if a cluster holds the same offer at another place
				boolean heldElsewhere		= clusters.findAccepting(offer, false)!=null;
				
				// if there is a cluster with the offer id, remove it so we can replace it
				// at a different location
				if (heldElsewhere) {
					clusters.removeOffer(offer);
				}
				
				if (cluster == null) {
					// no similar marker found, check if we can start/join a cluster
					for (MarkerCluster existing : clusters) {
						if (existing.contains(offer)) {
							// found existing cluster, join
							if (!existing.hasMultipleOffers()) {
								// add as new and force drawing
								existing.add(offer);
								// The cluster had one listing and now has two, so redrawMarker()
								// redraws its marker with the multiple badge.
								existing.redrawMarker();
							}
							else {
								// A cluster with more than one listing already shows the badge, so
								// no redraw is needed.
								existing.add(offer);
							}
							
							// Joining an existing cluster requests no icon for this listing.
							return;
						}
					}
					
					// creating a new cluster
					cluster = createCluster(offer);
					addCluster(cluster);
					// The new cluster's marker is first drawn when the icon load succeeds or
					// fails, through refresh().
					loadIcon(offer, cluster.getRefresher());
				}
				else {
					// isReleased() is true after the cluster's marker was released, so the marker
					// is drawn again.
					if (cluster.isReleased())
						cluster.redrawMarker();
				}
			}
		}
	}

	private void loadIcon(Listing offer,
			final Refreshable cluster) {
		// The link falls back from the map pin to the advertisement image to the rating image.
		String link = offer.getMapPinLink();
		if (TextUtils.isEmpty(link)) {
			if (offer.getAdvertisement()!=null)
				link = offer.getAdvertisement().getImageUrl();
			if (TextUtils.isEmpty(link)) {
				if (offer.getRatingInfo()!=null && offer.getRatingInfo().getImageUrl()!=null)
					link = offer.getRatingInfo().getImageUrl();
			}
		}
		ImageLoader.getInstance().loadImage(link, imageOptions, new IconLoadListener(this, cluster));
	}

	public void addCluster(MarkerCluster cluster) {
		synchronized (clusters) {
			clusters.add(cluster);
		}
	}
	
	public void removeCluster(MarkerCluster cluster) {
		synchronized (clusters) {
			clusters.remove(cluster);
		}
	}
	
	public void clearClusters() {
		synchronized (clusters) {
			clusters.clear();
		}
	}

	public ClusterList getClusters() {
		return clusters;
	}

	/**
	 * After this, addCampaign does nothing. The other cluster methods need the list and must not
	 * be called.
	 */
	public void release() {
		if (clearOnRelease)
			clusters.clear();
		clusters = null;
		locationMarker = null;
		imageCache.recycle();
		imageCache = null;
		map = null;
		drawer = null;
	}

	protected void fitCamera(boolean locationVisible) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (MarkerCluster cluster : clusters)
			builder.include(new LatLng(cluster.getLocation().getLatitude(), cluster.getLocation().getLongitude()));
		if (locationVisible)
			builder.include(new LatLng(locationMarker.getLocation().getLatitude(), locationMarker.getLocation().getLongitude()));
		
		// newLatLngBounds without a size needs a laid-out map view. Width 0 means it is not
		// measured yet, so the move waits for the layout listener. With no clusters and no
		// location, build() throws.
		if (mapFragment.getView().getMeasuredWidth()!=0) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
			map.moveCamera(cameraUpdate);
		}
		else {
			// map not measured yet, fit the bounds after layout
			View mapView = mapFragment.getView();
			ViewTreeObserver vto = mapView.getViewTreeObserver();
			if (vto.isAlive())
				vto.addOnGlobalLayoutListener(new BoundsLayoutListener(this, mapView, builder));
		}
	}

}
