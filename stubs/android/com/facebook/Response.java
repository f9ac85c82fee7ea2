// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the answer to a graph Request,
// holding the JSON body as text.
package com.facebook;

public class Response {
	private final String rawResponse;

	Response(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public final String getRawResponse() {
		return rawResponse;
	}
}
