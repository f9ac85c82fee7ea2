/*
 * One task sends three kinds of profile calls through the private send, which stores method, body,
 * params and callback in fields before execute builds the request from them. Keeping them in
 * fields lets onRetry, onFinished and the 401 path re-send the same call unchanged. Answers are
 * parsed into a ProfileResult for onSuccess, while parse failures and other errors go to
 * onFailure.
 */
package de.evtetra.campaign;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import de.evtetra.base.model.UserProfile;
import de.evtetra.base.model.UserSettings;
import de.evtetra.base.result.StatusException;
import de.evtetra.base.url.Endpoint;
import de.evtetra.base.url.UrlBuilder;
import de.evtetra.model.CampaignParser;

/**
 * Reads, links and updates the backend profile: GET profile/{id}, POST profile/facebook with the
 * profile, POST profile/{id}/optins with the settings. Like the loaders, it hands the parsed answer
 * to onSuccess and errors to onFailure.
 */
public class ProfileTask extends ApiTask<UrlBuilder, ProfileResult>
		implements Response.Listener<String>, Response.ErrorListener {

	ProfileCallback callback;

	/**
	 * Method and body of the last send; together with params and callback they describe the one
	 * call this task carries at a time, since each send overwrites them.
	 */
	private int method;
	private String body;

	public ProfileTask(Endpoint endpoint, Context context) {
		super(endpoint, context);
	}

	public void loadProfileById(ProfileByIdRequest request, ProfileCallback callback) {
		// A null body makes ApiRequest send none.
		send(Request.Method.GET, request, null, callback);
	}

	public void loadFacebookProfile(FacebookProfileRequest request, UserProfile profile, ProfileCallback callback) {
		send(Request.Method.POST, request, profile.toServerJson(), callback);
	}

	public void postOptins(OptinsRequest request, UserSettings settings, ProfileCallback callback) {
		send(Request.Method.POST, request, settings.toJson(), callback);
	}

	private void send(int method, UrlBuilder request, String body, ProfileCallback callback) {
		setParams(request);
		this.method = method;
		this.body = body;
		this.callback = callback;
		execute();
	}

	@Override
	public void execute() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		// The token is read at every execute, so a re-send after a refresh uses whatever token the
		// endpoint then holds.
		headers.put("Authorization", "Bearer " + getEndpoint().getAccessToken());
		headers.put("User-agent", userAgent);
		ApiRequest request = new ApiRequest(method, params.buildUrl(getEndpoint()), headers, body, this, this);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.requireInstance().getRequestQueue().add(request);
	}

	@Override
	public void onResponse(String response) {
		try {
			callback.onSuccess(new ProfileResult(this, new CampaignParser().parseSearchResponse(response, true)));
		} catch (StatusException e) {
			callback.onFailure(new ProfileResult(this, e));
		}
	}

	/**
	 * A refused token is refreshed and the call sent again, as for the loaders.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// No networkResponse means no HTTP status, as with a timeout or lost connection, so that
		// goes to onFailure; a 401 starts the refresh and onFailure is not called, while a 500
		// fails at once.
		if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
			retryAfterUnauthorized();
		} else {
			callback.onFailure(new ProfileResult(this, error));
		}
	}
}
