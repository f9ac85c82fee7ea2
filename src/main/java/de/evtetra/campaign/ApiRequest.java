/*
 * Volley string request whose headers and optional body are fixed at construction; the tasks pass
 * their header map and either null or a JSON string, and the answer arrives as text at the given
 * listener.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * String request of the login, token and profile tasks: their headers and, when given, a JSON body.
 */
class ApiRequest extends StringRequest {

	private final Map<String, String> headers;
	private final String body;

	ApiRequest(int method, String url, Map<String, String> headers, String body,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.headers = headers;
		this.body = body;
	}

	@Override
	public Map<String, String> getHeaders() {
		// Returned as passed, so the map the task built is the exact header set of the request.
		return headers;
	}

	@Override
	public byte[] getBody() {
		// A null body returns null, so the GETs send no payload; otherwise the string goes out as
		// UTF-8 bytes.
		return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}
}
