/*
 * Fetches campaigns for the visible map region and feeds them into marker clusters page by page.
 * refresh sends one premium request and one quiet map-pin request. Each map-pin response adds its
 * listings to the clusters, keeps one entity per id, trims the clusters to the nearest 100, and
 * moves the paging offset forward. Another page is requested while the number of visible clusters
 * grows, or after a quiet request. The loading flag, set by showProgress and cleared by
 * hideProgress, makes reloadIfIdle and reset skip requests while one is pending. categoryChanges
 * lets listeners drop pages that belong to an earlier category.
 */
package de.evtetra.workflow.offers.map;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.VisibleRegion;
import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.FeaturedCampaignRequest;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manage campaign:
 * - hold cluster state
 * - load cluster elements
 *
 */
public class CampaignMapLoader {

	MapActivity	activity;
	private OfferMarkerManager clusters;
	private GoogleMap map;
	/**
	 * Visible cluster count after the previous page; a page that raises it triggers another
	 * request.
	 */
	private int lastClusterCount;
	private String category;
	private boolean loading;
	/**
	 * Number of listings received so far, sent as the paging offset in map-pin requests.
	 */
	private int loadedCount;
	/**
	 * Counts the category changes, so that a map-pin page asked for before the latest change is
	 * dropped.
	 */
	int categoryChanges;
	
	
	/**
	 * The campaigns assigned to this map.
	 */
	private ArrayList<Entity> campaigns = new ArrayList<Entity>();

	public CampaignMapLoader(MapActivity activity, OfferMarkerManager cluster) {
		this.activity	= activity;
		this.map		= activity.getMap();
		this.clusters	= cluster;
		this.lastClusterCount = 0;
		this.category	= this.activity.getFilter();
	}

	public void refresh() {
		loadPremium();
		loadCampaigns(true);
	}

	public void stopLoading() {
		hideProgress();
	}

	public void clearClusters() {
		clusters.clearClusters();
	}

	public void reloadIfIdle() {
		if (!loading)
			reload();
	}
	
	/**
	 * Restarts paging from offset 0 but keeps the existing clusters. While a request is pending,
	 * no new one starts.
	 */
	public void reset() {
		lastClusterCount	= 0;
		loadedCount 		= 0;
		if (!loading)
			reload();
	}

	/**
	 * The counter moves before the clusters are cleared, so a pending page for the old category is
	 * dropped by its listener and does not refill the cleared map.
	 */
	public void setCategory(String category) {
		this.category = category;
		categoryChanges++;
		stopLoading();
		clearClusters();
		lastClusterCount	= 0;
		loadedCount 		= 0;
		reload();
	}

	/**
	 * After release, loadCampaigns returns early because activity is null. A pending response
	 * still reaches handleResponse, but it adds nothing and sends no new request.
	 */
	public void release() {
		stopLoading();
		category = null;
		activity = null;
		clusters = null;
	}

	private void loadPremium() {
		showProgress();
		activity.getServiceFactory().newJsonTrackRequest(activity, false).send(
				buildPremiumRequest(GettingsApp.getInstance().getCurrentChannel().getChannelId()),
				new PremiumLoadListener(CampaignMapLoader.this));
	}

	/**
	 * The request carries the camera target and the visible span in degrees. For example,
	 * southwest (52.4, 13.3) and northeast (52.6, 13.5) give a width and height of 0.2 each. The
	 * channel id picks the argument set: prospects sends no category, and any other id yields
	 * null.
	 */
	private FeaturedCampaignRequest buildPremiumRequest(String channel) {
		double latitude = map.getCameraPosition().target.latitude;
		double longitude = map.getCameraPosition().target.longitude;
		VisibleRegion vr = map.getProjection().getVisibleRegion();
		double left = vr.latLngBounds.southwest.longitude;
		double top = vr.latLngBounds.northeast.latitude;
		double right = vr.latLngBounds.northeast.longitude;
		double bottom = vr.latLngBounds.southwest.latitude;
		double totalWidth = right-left;
		double totalHeight = top-bottom;
		if (channel.equals("local"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Premium-Map", null, 
					totalWidth, totalHeight, category, null, null, null, null, "Local", 1, "Full");
		else if (channel.equals("luxury"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Premium-Map", "Luxury", 
					totalWidth, totalHeight, category, null, null, null, null, null, 1, "Full");
		else if (channel.equals("prospects"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Premium-Map", null, 
					totalWidth, totalHeight, null, null, null, null, "Prospect", null, 1, "Full");
		else if (channel.equals("national"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Premium-Map", null, 
					totalWidth, totalHeight, category, null, null, null, null, "National,Regional", 1, "Full");
		else if (channel.equals("standard"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Premium-Map", "Standard", 
					totalWidth, totalHeight, category, null, null, null, null, null, 1, "Full");
		else if (channel.equals("coupons"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Premium-Map", null, 
					totalWidth, totalHeight, category, null, null, null, "Coupon", null, 1, "Full");
		return null;
	}

	private void loadCampaigns(boolean quietly) {
		// Once released, or without a service factory, no request is sent and no progress is
		// shown.
		if (activity==null || activity.getServiceFactory()==null) return;
	
		showProgress();
		activity.getServiceFactory().newJsonTrackRequest(activity, false).send(
				buildMapPinRequest(GettingsApp.getInstance().getCurrentChannel().getChannelId()),
				new CampaignLoadListener(CampaignMapLoader.this, quietly));
	}

	/**
	 * Uses the same arguments as the premium request, but with type Map-PIN, a page size of 15,
	 * the loadedCount offset, and -1 in place of 1.
	 */
	private FeaturedCampaignRequest buildMapPinRequest(String channel) {
		double latitude = map.getCameraPosition().target.latitude;
		double longitude = map.getCameraPosition().target.longitude;
		VisibleRegion vr = map.getProjection().getVisibleRegion();
		double left = vr.latLngBounds.southwest.longitude;
		double top = vr.latLngBounds.northeast.latitude;
		double right = vr.latLngBounds.northeast.longitude;
		double bottom = vr.latLngBounds.southwest.latitude;
		double totalWidth = right-left;
		double totalHeight = top-bottom;
		if (channel.equals("local"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Map-PIN", null, 
					totalWidth, totalHeight, category, 15, loadedCount, null, null, "Local", -1, "Full");
		else if (channel.equals("luxury"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Map-PIN", "Luxury", 
					totalWidth, totalHeight, category, 15, loadedCount, null, null, null, -1, "Full");
		else if (channel.equals("prospects"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Map-PIN", null, 
					totalWidth, totalHeight, null, 15, loadedCount, null, "Prospect", null, -1, "Full");
		else if (channel.equals("national"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Map-PIN", null, 
					totalWidth, totalHeight, category, 15, loadedCount, null, null, "National,Regional", -1, "Full");
		else if (channel.equals("standard"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Map-PIN", "Standard", 
					totalWidth, totalHeight, category, 15, loadedCount, null, null, null, -1, "Full");
		else if (channel.equals("coupons"))
			return new FeaturedCampaignRequest(latitude, longitude, false, "Map-PIN", null, 
					totalWidth, totalHeight, category, 15, loadedCount, null, "Coupon", null, -1, "Full");
		return null;
	}

	private void trimClusters() {
		// Distances are measured from the current camera target before sorting, so the order
		// reflects the present view.
		for(MarkerCluster cluster : clusters.getClusters())
			cluster.computeDistanceFrom(map.getCameraPosition().target);
		Collections.sort(clusters.getClusters(), new DistanceComparator());
		// drop the farthest clusters, keeping the nearest 100
		for (int i=clusters.getClusters().size()-1; i>=100; i--) {
			clusters.getClusters().get(i).release();
			clusters.removeCluster(clusters.getClusters().get(i));
		}
	}


	/**
	 * The listener calls this only for a page of the current category.
	 */
	void handleResponse(CampaignResult2 result, boolean quietly) {
		if (activity!=null)
			activity.showRandomPremiumCampaign();
		List<Entity> newCampaigns = result.getCampaigns();
		if (newCampaigns!=null) {
			for (Entity campaign : newCampaigns) {
				addToClusters((Listing)campaign);
				// Every listing goes to the clusters, but campaigns keeps one entity per id.
				if (!containsId(campaigns, campaign.getId()))
					this.campaigns.add(campaign);
			}
			
			if (clusterCount() > 100) {
				trimClusters();
			}
			
			// The offset grows by the page length, for example 0, 15, 30 for full pages of 15.
			loadedCount += newCampaigns.size();
			
			if (activity!=null)
				activity.trackPageIfNeeded();
		}
		// Keeps the count from before this page for the comparison below.
		int lastClusters = this.lastClusterCount;
		lastClusterCount = countVisibleClusters();
		// Paging continues while each page adds visible clusters. For example, going from 4 to 7
		// visible clusters sends another page, while staying at 7 stops. A quiet response always
		// asks for one more page, and that page is sent with quietly false.
		if (lastClusterCount > lastClusters || quietly)
			reload();
	}

	private boolean containsId(ArrayList<Entity> list, int id) {
		for (Entity entity : list)
			if (entity.getId()==id) return true;
		return false;
	}

	public ArrayList<Entity> getCampaigns() {
		return campaigns;
	}

	private void reload() {
		loadCampaigns(false);
	}

	private void addToClusters(Listing offer) {
		if (clusters!=null)
			clusters.addCampaign(offer);
	}

	private int clusterCount() {
		return clusters!=null ? clusters.getClusters().size() : 0;
	}

	private int countVisibleClusters() {
		int count = 0;
		
		if (clusters!=null) {
	        for (MarkerCluster cluster : clusters.getClusters()) {
	        	if (!cluster.isInVisibleRegion())
	        		continue;
	        	count ++;
	        }
		}
		
		return count;
	}

	/**
	 * loading is set before the request goes out, so reloadIfIdle sees the pending request at
	 * once.
	 */
	private void showProgress() {
		loading = true;
		if (activity!=null)
			activity.findViewById(R.id.mapPb).setVisibility(View.VISIBLE);
	}

	/**
	 * Also clears loading after release, when the view is no longer touched.
	 */
	final void hideProgress() {
		if (activity!=null)
			activity.findViewById(R.id.mapPb).setVisibility(View.GONE);
		loading = false;
	}


}
