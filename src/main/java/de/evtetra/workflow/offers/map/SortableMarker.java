/*
 * Marker type that can be ordered against other sortable markers.
 */
package de.evtetra.workflow.offers.map;

public interface SortableMarker extends Comparable<SortableMarker> {

}
