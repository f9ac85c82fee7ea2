/*
 * Holds the map's marker clusters. findAccepting returns the first cluster, in list order, that
 * accepts an offer, or null when none does. removeOffer takes the offer out of every cluster that
 * accepts it regardless of place, and releases and drops any cluster left empty.
 */
package de.evtetra.workflow.offers.map;

import de.evtetra.model.Listing;

import java.util.ArrayList;
import java.util.Iterator;

public class ClusterList extends ArrayList<MarkerCluster> {

	public MarkerCluster findAccepting( Listing offer, boolean samePlace ) {

		MarkerCluster cluster;
		for ( Iterator<MarkerCluster> iterator = iterator(); iterator.hasNext(); ) {
			cluster = iterator.next();

			if ( cluster.accepts( offer, samePlace ) )
				return cluster;
		}

		return null;
	}

	public void removeOffer( Listing offer ) {

		for ( Iterator<MarkerCluster> iterator = iterator(); iterator.hasNext(); ) {
			MarkerCluster cluster = iterator.next();

			if ( cluster.accepts( offer, false ) ) {
				cluster.remove( offer );

				if ( cluster.size() == 0 ) {
					cluster.release();
					// Removing through the iterator keeps the loop valid while clusters are
					// dropped.
					iterator.remove();
				}
			}
		}
	}
}
