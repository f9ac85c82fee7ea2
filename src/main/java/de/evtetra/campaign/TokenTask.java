/*
 * Sends the token GET with the install id and hands the parsed answer to a TokenCallback;
 * ApiTask.retryAfterUnauthorized uses it before re-sending a refused call.
 */
package de.evtetra.campaign;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import de.evtetra.base.url.Endpoint;
import de.evtetra.model.CampaignParser;

/**
 * Fetches a new access token for the install (GET auth/token?username=installId). Like the loaders,
 * it hands the token to onSuccess and errors to onFailure.
 */
public class TokenTask extends ApiTask<OAuthLoginParams, TokenResult>
		implements Response.Listener<String>, Response.ErrorListener {

	TokenCallback callback;

	public TokenTask(Endpoint endpoint, Context context) {
		super(endpoint, context);
	}

	public void refresh(TokenCallback callback) {
		// New params on each call, so the path is auth/token with the username that
		// OAuthLoginParams adds.
		setParams(new OAuthLoginParams("auth/token"));
		this.callback = callback;
		execute();
	}

	@Override
	public void execute() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		// No Authorization header: this request is what obtains the token.
		headers.put("User-agent", userAgent);
		ApiRequest request = new ApiRequest(Request.Method.GET, params.buildUrl(getEndpoint()), headers,
				null, this, this);
		// Zero retries, so a failed or timed-out attempt reaches onErrorResponse after one try.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.requireInstance().getRequestQueue().add(request);
	}

	@Override
	public void onResponse(String response) {
		callback.onSuccess(new TokenResult(this, new CampaignParser().parseLoginResponse(response)));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every error, a 401 included, goes to onFailure; a refresh never starts another refresh.
		callback.onFailure(new TokenResult(this, error));
	}
}
