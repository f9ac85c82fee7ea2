/*
 * Holds only the empty nested Result type; there is no service logic here.
 */
package de.evtetra.model.service;

/** The tracking service; a track request has no result beyond success, so Result is empty. */
public class TrackService {

	public static class Result {
	}
}
