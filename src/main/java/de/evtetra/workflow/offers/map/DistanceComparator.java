/*
 * Orders marker clusters by ascending distance from the point each was last measured against.
 * Equal distances compare as 0.
 */
package de.evtetra.workflow.offers.map;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
		return compareDistance((MarkerCluster) arg0, (MarkerCluster) arg1);
	}

	public int compareDistance(MarkerCluster c1, MarkerCluster c2) {
		return c1.getDistance() < c2.getDistance() ? -1 : c1.getDistance() > c2.getDistance() ? 1 : 0;
	}
}
