package de.evtetra.workflow.offers.map;

import com.google.android.gms.maps.model.LatLng;

import de.evtetra.base.location2.GeoLocation;
import de.evtetra.model.Listing;

/**
 * A group of offers shown as one map marker. redrawMarker() draws its marker again, while
 * release() removes it. ClusterList releases and drops a cluster once size() reaches 0.
 * ClusterList.removeOffer uses accepts(offer, false), not contains, to find the clusters an offer
 * belongs to.
 */
public interface MarkerCluster extends Comparable<MarkerCluster> {

	/**
	 * Remove the marker of this cluster and draw it again, with the multiple badge when the
	 * cluster holds more than one offer.
	 */
	void redrawMarker();

	/**
	 * Computes the distance in metres from the given point to this cluster and keeps it for
	 * getDistance(). No Listing is attached.
	 */
	void computeDistanceFrom( LatLng location );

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
	 * @param samePlace Set TRUE to accept an offer at the place of one of the cluster's offers,
	 *            FALSE to accept one with the id of a cluster offer but at another place
	 * @return true if the cluster would allow adding this offer.
	 */
	boolean accepts( Listing offer, boolean samePlace );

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
	 * Check if the cluster location lies in the visible region of the map.
	 * @return TRUE if the cluster location is currently in view
	 */
	boolean isInVisibleRegion();

	/**
	 * Check if this cluster is currently marked as visible.
	 * @return TRUE if this marker is currently in view
	 */
	boolean isVisible();

	/**
	 * Check if the marker of this cluster has been released and not drawn again since.
	 * @return TRUE after release() until the next redrawMarker()
	 */
	boolean isReleased();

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
	 * Check if this cluster holds more than one offer.
	 * @return TRUE if the cluster holds multiple offers
	 */
	boolean hasMultipleOffers();

	/**
	 * Get the distance in metres last computed by computeDistanceFrom, used to sort clusters by
	 * nearness.
	 *
	 * @return The distance, or -1 if none has been computed yet
	 */
	float getDistance();
}
