package de.evtetra.base.result;

/**
 * Marker interface.
 */
public interface ResultMarker {

}
