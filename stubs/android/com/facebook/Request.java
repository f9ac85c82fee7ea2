// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt). A graph Request is answered on
// the main looper from the one user the stand-in holds: "/me" gives the profile, "/me/picture"
// describes the picture (as asked with redirect=false). Other paths and sessions without a token
// get a graph-style error body.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private static final String USER_ID = "100000573829164";
	private static final String USER_FIRST_NAME = "Alex";
	private static final String USER_LAST_NAME = "Sample";
	private static final String USER_EMAIL = "alex.sample@mail.example";
	private static final String USER_GENDER = "male";
	private static final String USER_PICTURE_URL = "https://api.service.example/img/profile.png";
	private static final int DEFAULT_PICTURE_SIZE = 50;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final Callback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface Callback {
		void onCompleted(Response response);
	}

	/**
	 * httpMethod is ignored here, whereas the SDK sends the request with it.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.callback = callback;
	}

	public void executeAsync() {
		// No request leaves the device and nothing is returned, whereas the SDK's executeAsync
		// hands back the task it runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Response response = new Response(answer());
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private String answer() {
		if (session == null || session.accessToken == null) {
			return error("An open session is required to ask for " + graphPath);
		}
		try {
			if ("/me".equals(graphPath)) {
				JSONObject me = new JSONObject();
				me.put("id", USER_ID);
				me.put("name", USER_FIRST_NAME + " " + USER_LAST_NAME);
				me.put("first_name", USER_FIRST_NAME);
				me.put("last_name", USER_LAST_NAME);
				me.put("email", USER_EMAIL);
				me.put("gender", USER_GENDER);
				return me.toString();
			}
			if ("/me/picture".equals(graphPath)) {
				JSONObject picture = new JSONObject();
				picture.put("url", USER_PICTURE_URL);
				picture.put("width", size("width"));
				picture.put("height", size("height"));
				picture.put("is_silhouette", false);
				return new JSONObject().put("data", picture).toString();
			}
		} catch (JSONException e) {
			return error(e.getMessage());
		}
		return error("Unknown path components: " + graphPath);
	}

	private int size(String key) {
		try {
			return Integer.parseInt(parameters.getString(key));
		} catch (NumberFormatException e) {
			return DEFAULT_PICTURE_SIZE;
		}
	}

	private static String error(String message) {
		return "{\"error\":{\"message\":" + JSONObject.quote(message) + "}}";
	}
}
