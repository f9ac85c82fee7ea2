/*
 * Wraps a token refresh outcome tied to its TokenTask: success holds the parsed LoginResponse,
 * failure the error.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.LoginResponse;

/**
 * Outcome of a token refresh: the new token as a LoginResponse, or the error that ended it.
 */
public class TokenResult extends DefaultOutcome<LoginResponse> {

	public TokenResult(TokenTask task, LoginResponse response) {
		super(task);
		succeed(response);
	}

	public TokenResult(TokenTask task, Throwable error) {
		super(task);
		fail(error);
	}
}
