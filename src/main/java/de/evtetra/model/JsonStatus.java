/*
 * ErrorStatus built from a status code and message that are set only in the constructor. It never
 * reports an authorization or network failure: both of those checks return false.
 */
package de.evtetra.model;

import de.evtetra.application.ErrorStatus;

public class JsonStatus implements ErrorStatus {

	private int		code;
	private String	message;

	public JsonStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public int getStatusCode() {
		return this.code;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public boolean isUnauthorized() {
		return false;
	}

	@Override
	public boolean isNetworkError() {
		return false;
	}

	@Override
	public String toString() {
		return "[JsonStatus -> code=" + this.code + " msg=" + getMessage() + "]";
	}

}
