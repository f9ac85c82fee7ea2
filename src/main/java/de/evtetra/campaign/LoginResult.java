/*
 * Wraps a login outcome tied to its LoginTask: the first constructor records success with the
 * response, the second records failure with the error.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.LoginResponse;

/**
 * Outcome of a login: the parsed LoginResponse, or the error that ended it.
 */
public class LoginResult extends DefaultOutcome<LoginResponse> {

	public LoginResult(LoginTask task, LoginResponse response) {
		super(task);
		succeed(response);
	}

	public LoginResult(LoginTask task, Throwable error) {
		super(task);
		fail(error);
	}
}
