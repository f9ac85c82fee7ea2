// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt). A Session opens as soon as the
// app asks (no login screen): it gets a generated access token and tells its StatusCallbacks of
// each change of state on the main looper, as the real service does after its login round trip.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;

	private final String applicationId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	String accessToken;
	private Date expirationDate = new Date(0);

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public Session(Context context) {
		// The context is ignored, so this session has no application id; the SDK's constructor
		// reads the id from the app's manifest metadata.
		this((String) null);
	}

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Makes a new active session and opens it. Without the login UI there is no stored token to
	 * open from, so nothing is opened and null is returned.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session(activeSession != null ? activeSession.applicationId : null);
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public final void openForRead(OpenRequest openRequest) {
		// The request's permissions are never read, so none are asked for, whereas the SDK starts
		// its login flow with them.
		open(openRequest.callback);
	}

	public final void openForPublish(OpenRequest openRequest) {
		open(openRequest.callback);
	}

	/** Registers a callback that hears of every later change of state. */
	public final void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	/** The end of the token's validity; a session without a token has long expired. */
	public final Date getExpirationDate() {
		return new Date(expirationDate.getTime());
	}

	public final void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = new Date(0);
		setState(SessionState.CLOSED, null);
	}

	/** The stand-in signs in without a login activity, so no activity result is its own. */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Opens a new session: OPENING at once, OPENED with a fresh token on the main looper. A
	 * session already opening or open only takes the callback on; a closed one stays closed.
	 */
	private void open(StatusCallback callback) {
		addCallback(callback);
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
			// This returns quietly, whereas the SDK throws UnsupportedOperationException when
			// asked to open a session that is already opening, open or closed.
			return;
		}
		setState(SessionState.OPENING, null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (state != SessionState.OPENING) {
					return;
				}
				accessToken = (applicationId != null ? applicationId + "|" : "") + UUID.randomUUID();
				expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
				setState(SessionState.OPENED, null);
			}
		});
	}

	private void setState(final SessionState newState, final Exception exception) {
		if (newState == state) {
			return;
		}
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	public static final class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}
	}

	public static final class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}
}
