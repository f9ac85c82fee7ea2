/*
 * Wraps a profile call outcome tied to its ProfileTask: one constructor records success with the
 * parsed SearchResponse, the other failure with the error.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.SearchResponse;

/**
 * Outcome of a profile call: the parsed answer (profile, and token and user when sent), or the
 * error that ended it.
 */
public class ProfileResult extends DefaultOutcome<SearchResponse> {

	public ProfileResult(ProfileTask task, SearchResponse response) {
		super(task);
		succeed(response);
	}

	public ProfileResult(ProfileTask task, Throwable error) {
		super(task);
		fail(error);
	}
}
