/*
 * Groups listings that sit at nearly the same map position behind one marker, whose icon is built
 * on top of the shared pin bitmap. The first listing added fixes the cluster's location. contains
 * tests an offer's position against that location, and accepts matches an offer by place id, or by
 * listing id at another place. redrawMarker paints the pin, then either the multiple badge or the
 * cached icon for iconUrl, adds the marker and registers it with the app under its marker id.
 * release undoes both steps and marks the cluster as released. getDistance stays -1 until
 * computeDistanceFrom has run.
 */
package de.evtetra.workflow.offers.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.model.Listing;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cluster containing one or more Ads.
 *
 */
public class CampaignCluster implements MarkerCluster, Refreshable {

	public static final int ICON_SIZE 		= ScreenUtils.scaleForDensity(6);
	private GeoLocation location;
	private Marker marker;
	private List<Listing> campaigns;
	private boolean removed = false;
	private GoogleMap map;
	/**
	 * Metres from the last point given to computeDistanceFrom, or -1 if it has not been called.
	 */
	private float distance = -1;
	private String iconUrl;
	private MapResources iconCache;
	private ClusterChangeListener listener;
	private boolean grouped;
	private NaviDrawerActivity context;

	/**
	 * iconUrl is the icon link, chosen in the same order as the overlay's loadIcon, and is the key
	 * for the cached icon. It stays null when there is no link.
	 */
	public CampaignCluster(SupportMapFragment mapFragment, MapResources iconCache, Listing listing
						, ClusterChangeListener listener
						, boolean grouped
						, NaviDrawerActivity context) {
		super();
		this.map = mapFragment.getMap();
		this.iconCache = iconCache;
		this.campaigns = new ArrayList<Listing>();
		this.listener = listener;
		this.grouped = grouped;
		this.context = context;
		if (TextUtils.isEmpty(listing.getMapPinLink())) {
			if (listing.getAdvertisement()!=null &&listing.getAdvertisement().getImageUrl()!=null)
				iconUrl = listing.getAdvertisement().getImageUrl();
			else if (listing.getRatingInfo()!=null &&listing.getRatingInfo().getImageUrl()!=null)
				iconUrl = listing.getRatingInfo().getImageUrl();
		}
		else {
			iconUrl = listing.getMapPinLink();
		}		
		// add takes its location from this first listing's place, so a new cluster has a location
		// as soon as it is built.
		add(listing);
	}

	@Override
	public int compareTo(MarkerCluster another) {
		return this.compareWith(another);
	}

	/**
	 * @return whether the cluster location lies in the visible map region
	 */
	@Override
	public boolean isInVisibleRegion() {
		return map.getProjection().getVisibleRegion().latLngBounds
				.contains(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean hasMultipleOffers() {
		return campaigns.size()>1;
	}
 
	@Override
	public int size() {
		return campaigns.size();
	}
	
	public boolean isPremiumGroup() {
		return campaigns!=null && campaigns.get(0)!=null 
				&& campaigns.get(0).getValidity()!=null
				&& campaigns.get(0).getValidity().getCount()>1;
	}

	@Override
	public GeoLocation getLocation() {
		return location;
	}

	@Override
	public boolean contains(Listing offer) {
		if (this.location!=null) {
			double pl1 = this.location.getLatitude();
			double pg1 = this.location.getLongitude();
			double pl2 = offer.getPlace().getLatitude();
			double pg2 = offer.getPlace().getLongitude();
			// Same spot means within 0.0001 degrees of latitude and 0.0002 of longitude. For
			// example, latitudes 52.50000 and 52.50008 match, but 52.5000 and 52.5002 do not.
			if (Math.abs(pl1-pl2)<0.0001
					&& Math.abs(pg1-pg2)<0.0002)
				return true;
		}
		return false;
	}

	@Override
	public boolean accepts(Listing offer, boolean samePlace) {
		// With samePlace, a listing that shares the offer's place id matches. Otherwise a match is
		// the same listing id at a different place id, which the overlay uses to move an offer.
		for (Listing test : campaigns) {
			if (samePlace) {
				if (test.getPlace().getId()==offer.getPlace().getId())
					return true;
			}
			else {
				if (test.getId()==offer.getId()
						&& test.getPlace().getId()!=offer.getPlace().getId())
					return true;
			}
		}
		return false;
	}

	@Override
	public void add(Listing offer) {
		campaigns.add(offer);
		// Only the first listing sets the location; later listings join without moving it.
		if (this.location==null) {
			this.location = new GeoLocation(offer.getPlace());
		}
	}	
	
	/**
	 * Notifies only a grouped cluster holding more than one listing, and reports whether it did.
	 */
	public boolean notifyGrouped() {
		if (grouped && hasMultipleOffers() && listener!=null) {
			listener.onCampaignsChanged(campaigns);
			return true;
		}
		return false;
	}

	public void notifyListener() {
		if (listener!=null)
			listener.onCampaignsChanged(campaigns);
	}

	public Listing getFirstCampaign() {
		return campaigns.size()>0 ? campaigns.get(0) : null;
	}

	@Override
	public void redrawMarker() {
		// Removing the old marker first keeps repeated redraws from stacking markers.
		if (marker!=null) {
			marker.remove();
		}
		// recreate combined icon
		if (iconCache.getPinBitmap()!=null) {
			int w = iconCache.getPinBitmap().getWidth();
			int h = iconCache.getPinBitmap().getHeight();
			// The composed icon has the pin's size. The pin is drawn first, then the badge or the
			// listing icon on top of it.
			Bitmap combined = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas comboImage = new Canvas(combined);

			BitmapDrawable pin = new BitmapDrawable(context.getResources(), iconCache.getPinBitmap());
			pin.setBounds(0, 0, w, h);
			pin.draw(comboImage);
			BitmapDrawable badge;
			Bitmap bitmap;
			if (hasMultipleOffers()) {
				badge = new BitmapDrawable(context.getResources(), iconCache.getPinMultipleBitmap());
				badge.setBounds(0, 0, w, h);
				badge.draw(comboImage);
			}
			else {
				bitmap = iconCache.getCachedBitmap(iconUrl);
				if (bitmap!=null) {
					MarkerOffset offset = buildDefaultIcon();
					// Places the listing icon relative to the pin's centre, then shifts it up by 5
					// density-scaled pixels.
					offset = new MarkerOffset(new ScreenPoint(w/2, h/2), new BitmapSize(bitmap));
					offset.offset(0, ScreenUtils.scaleForDensity(-5));
					comboImage.drawBitmap(bitmap, offset.getOffsetX(), offset.getOffsetY(), null);					
				}

			}
	
			// A cluster emptied through remove gets no new marker.
			if (getFirstCampaign()!=null) {
				marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(location.getLatitude(), location.getLongitude()))
					.title(getFirstCampaign().getMapPinTitle())
					.icon(BitmapDescriptorFactory.fromBitmap(combined)));
			}
			
			// isReleased() reports false again until release().
			removed = false;
			
			// The app-wide registry maps this marker id back to the cluster.
			if (marker!=null)
				GettingsApp.getInstance().putMapOffer(marker.getId(), this);
			combined.recycle();
		}
	}
	
	@Override
	public void release() {
		// Only a cluster with a live marker becomes released; a second call does nothing more.
		if (marker!=null) {
			marker.remove();
			GettingsApp.getInstance().removeMapOffer(marker.getId());
			removed = true;
			marker = null;
		}
	}
	
	@Override
	public Refreshable getRefresher() {
		return this;
	}
	
	@Override
	public void refresh() {
		this.redrawMarker();
	}

	@Override
	public boolean isReleased() {
		return removed;
	}

	@Override
	public void computeDistanceFrom(LatLng latLng) {
		// distanceTo returns metres; the empty provider name plays no part in the result.
		Location mid = new Location("");
		mid.setLatitude(this.location.getLatitude());
		mid.setLongitude(this.location.getLongitude());
		Location from = new Location("");
		from.setLatitude(latLng.latitude);
		from.setLongitude(latLng.longitude);
		distance = from.distanceTo(mid);
	}

	@Override
	public float getDistance() {
		return distance;
	}

	@Override
	public void remove(Listing offer) {
		// The iterator removes every listing with this id while the loop runs.
		for (Iterator<Listing> i=campaigns.iterator(); i.hasNext();){
			if (i.next().getId()==offer.getId())
				i.remove();
		}
	}

	public int compareWith(MarkerCluster other) {
		boolean visible = this.isVisible();
		boolean otherVisible = other.isVisible();
		return 	visible ? 1 	: otherVisible ? -1 : 0;
	}

	/**
	 * Uses the cluster's screen position, raised by half the icon's height.
	 */
	private MarkerOffset buildIcon(Bitmap icon) {
		ScreenPoint point = toScreenPoint();
		point.translate(0, -(icon.getHeight()/2));
		BitmapSize iconSize = new BitmapSize(icon);
		return new MarkerOffset(point, iconSize);
	}

	private MarkerOffset buildDefaultIcon() {
		return buildIcon(iconCache.getPinBitmap());
	}
	

	private ScreenPoint toScreenPoint() {
		return new ScreenPoint(location, map.getProjection());
	}
}
