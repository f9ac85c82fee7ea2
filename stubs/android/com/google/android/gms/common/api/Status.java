// Stand-in for Google Play services' Status (the device's Play services can't be had here): a
// status code (0 is success) with an optional message.
package com.google.android.gms.common.api;

public final class Status implements Result {
	public static final int SUCCESS = 0;

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	@Override
	public Status getStatus() {
		return this;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isSuccess() {
		return statusCode == SUCCESS;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
	}
}
