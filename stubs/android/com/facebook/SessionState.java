// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the states a Session passes
// through. Written from the app's callers only.
package com.facebook;

public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENING,
	OPENED,
	CLOSED_LOGIN_FAILED,
	CLOSED;

	/**
	 * Public in the SDK, which also counts OPENED_TOKEN_UPDATED.
	 */
	boolean isOpened() {
		return this == OPENED;
	}

	boolean isClosed() {
		return this == CLOSED || this == CLOSED_LOGIN_FAILED;
	}
}
