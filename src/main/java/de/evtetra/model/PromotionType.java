/*
 * Two constants with no data; a Schedule holds one of them as its type.
 */
package de.evtetra.model;

/** Type of a Schedule: when a listing is advertised, or when its offer is valid. */
public enum PromotionType {

	ADVERTISING,
	VALIDITY;
}
