/*
 * Sends the login GET built from OAuthLoginParams with only Accept and User-agent headers, since
 * no token exists yet, and parses the text answer into a LoginResult. login stores params and
 * callback before execute, because execute and both listener methods read those fields.
 */
package de.evtetra.campaign;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import de.evtetra.base.result.StatusException;
import de.evtetra.base.url.Endpoint;
import de.evtetra.model.CampaignParser;

/**
 * Logs the install in (GET auth/login?username=installId). The answer carries the token,
 * categories, configs and user.
 */
public class LoginTask extends ApiTask<OAuthLoginParams, LoginResult>
		implements Response.Listener<String>, Response.ErrorListener {

	LoginCallback callback;

	public LoginTask(Endpoint endpoint, Context context) {
		super(endpoint, context);
	}

	public void login(OAuthLoginParams params, LoginCallback callback) {
		setParams(params);
		this.callback = callback;
		execute();
	}

	@Override
	public void execute() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		headers.put("User-agent", userAgent);
		ApiRequest request = new ApiRequest(Request.Method.GET, params.buildUrl(getEndpoint()), headers,
				null, this, this);
		// Zero retries: one attempt of TIMEOUT_MS, after which Volley reports the timeout to
		// onErrorResponse.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.requireInstance().getRequestQueue().add(request);
	}

	@Override
	public void onResponse(String response) {
		try {
			callback.onComplete(new LoginResult(this, new CampaignParser().parseLoginResponseWithData(response)));
		} catch (StatusException e) {
			// A parse failure reaches the callback through onError just like a network error, with
			// the message taken from the result's status.
			LoginResult result = new LoginResult(this, e);
			callback.onError(result, result.getStatus().getMessage());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Unlike ProfileTask, every error, a 401 included, goes straight to onError; no token
		// refresh is tried before login.
		LoginResult result = new LoginResult(this, error);
		callback.onError(result, result.getStatus().getMessage());
	}
}
