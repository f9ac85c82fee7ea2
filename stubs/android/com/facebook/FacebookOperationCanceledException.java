// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the error a dialog reports
// when the user cancels it.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
