package de.evtetra.model;

/** Tier of a Listing. */
public enum Tier {

	/**
	 * Listing.isLuxury checks only for Luxury among these values.
	 */
	Standard,
	Luxury;
}
