/*
 * The three distance filter values: DEFAULT and two DISTANCE variants.
 */
package de.evtetra.workflow.offers;

public enum DistanceFilter {
 DEFAULT, DISTANCE_100, DISTANCE_500
}
