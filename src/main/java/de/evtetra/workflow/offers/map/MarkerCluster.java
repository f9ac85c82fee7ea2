package de.evtetra.workflow.offers.map;

import com.google.android.gms.maps.model.LatLng;

import de.evtetra.base.location2.GeoLocation;
import de.evtetra.model.Listing;

/**
 * A group of offers shown as one map marker. clear() keeps its resources, while release() frees
 * them. ClusterList releases and drops a cluster once size() reaches 0. ClusterList.removeOffer
 * uses accepts(offer, false), not contains, to find the clusters an offer belongs to.
 */
public interface MarkerCluster extends Comparable<MarkerCluster> {

	/**
	 * Clear all offers from this cluster without freeing its resources.
	 */
	void clear();

	/**
	 * Adds a coordinate without attaching any Listing.
	 */
	void addLocation( LatLng location );

	/**
	 * Add the campaign {@code offer} to this cluster.
	 *
	 * @param offer
	 *            The offer being added to the cluster.
	 */
	void add( Listing offer );

	/**
	 * Determines whether this cluster can accept an offer as a member.
	 *
	 * @param offer
	 *            The offer to be inserted, if possible.
	 * @param singleOnly Set TRUE to only test for single markers
	 * @return true if the cluster would allow adding this offer.
	 */
	boolean accepts( Listing offer, boolean singleOnly );

	/**
	 * Clear out all offers from this cluster and dispose of its resources.
	 */
	void release();

	/**
	 * Check if the given offer is part of this cluster
	 *
	 * @param offer
	 *            The offer to check
	 * @return TRUE if the offer is part of this cluster
	 */
	boolean contains( Listing offer );

	/**
	 * Remove an offer from this cluster
	 *
	 * @param offer
	 *            The offer to remove
	 */
	void remove( Listing offer );

	/**
	 * Check if the cluster is currently being shown as a single marker.
	 * @return TRUE if we are currently showing a single marker
	 */
	boolean isSingle();

	/**
	 * Check if this cluster is currently marked as visible.
	 * @return TRUE if this marker is currently in view
	 */
	boolean isVisible();

	/**
	 * Check if this campaign cluster represents more than a single offer
	 * @return TRUE if this cluster currently represents multiple campaigns
	 */
	boolean isClustered();

	/**
	 * Return the number of offers in this cluster
	 *
	 * @return The cluster size
	 */
	int size();

	/**
	 * Get the object that handles a refresh operation when a map
	 * resource changes.
	 * @return The {@link Refreshable} object
	 */
	Refreshable getRefresher();

	/**
	 * Return the current center of the cluster
	 * @return The location object
	 */
	GeoLocation getLocation();

	/**
	 * Check if this cluster is currently selected.
	 * @return TRUE if selected
	 */
	boolean isSelected();

	/**
	 * Get a value indicating how likely this cluster may be selected, in case there
	 * are multiple candidates for it.
	 *
	 * @return The scale value
	 */
	float getScale();
}
