/*
 * Shared base of the login, token and profile tasks, holding the endpoint, context, params and
 * user agent that subclasses read in their execute overrides. The retry paths onRetry and
 * onFinished just call execute again, so a re-send reuses whatever params and callback the
 * subclass last stored. The shown subclasses all build their retry policy from the static,
 * non-final TIMEOUT_MS with no second attempt. The wait dialog runs through the host's
 * DialogManager only when a host was given and loading was set.
 */
package de.evtetra.campaign;

import android.content.Context;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.result.Callback;
import de.evtetra.base.url.Endpoint;
import de.evtetra.base.url.UrlBuilder;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.ui.base.HostActivity;

/**
 * Base of the backend requests: the endpoint, the context for dialogs, the request params and the
 * user agent. As the Callback of its results, a retry sends the request again.
 *
 * @param <P> request params
 * @param <R> result type
 */
public abstract class ApiTask<P extends UrlBuilder, R> implements Callback {

	static final String LOG_TAG = ApiTask.class.getSimpleName();

	/**
	 * Timeout of one attempt; the GETs make no second attempt.
	 */
	static int TIMEOUT_MS = 10000;

	protected P params;

	/**
	 * The app user agent, sent as the User-agent header.
	 */
	protected String userAgent;

	private final Endpoint endpoint;
	private final Context context;
	private HostActivity host;

	/**
	 * When set, a host's wait dialog is up while the request runs.
	 */
	private boolean loading;

	/**
	 * The dialogs showing the wait dialog of this request, kept until it is hidden again.
	 */
	private DialogManager waiting;

	public ApiTask(Endpoint endpoint, Context context) {
		this.endpoint = endpoint;
		this.context = context;
		// Read once here, so a later change of the app's user agent does not reach a task that
		// already exists.
		this.userAgent = GettingsApp.getInstance().getUserAgent();
	}

	public ApiTask(Endpoint endpoint, HostActivity host) {
		// The host's activity serves as the context; only this constructor sets host, so a task
		// built with a bare context never shows the wait dialog.
		this(endpoint, host.getActivity());
		this.host = host;
	}

	public Context getContext() {
		return context;
	}

	public Endpoint getEndpoint() {
		return endpoint;
	}

	public void setParams(P params) {
		this.params = params;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Called as the request is queued.
	 */
	public void showLoading() {
		// The waiting check keeps a second call from stacking another wait dialog on top of the
		// first.
		if (loading && host != null && waiting == null) {
			waiting = host.getDialogManager();
			waiting.showWait(false);
		}
	}

	/**
	 * Called when the answer or error arrives.
	 */
	public void hideLoading() {
		if (waiting != null) {
			waiting.hideWait();
			// Cleared so that a later showLoading can show the dialog again.
			waiting = null;
		}
	}

	/**
	 * Sends the request; subclasses override this or onStart.
	 */
	public void execute() {
		onStart();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRetry() {
		execute();
	}

	/**
	 * Called once a new access token is stored: the request goes out again with it.
	 */
	public void onFinished() {
		execute();
	}

	/**
	 * The access token was refused (HTTP 401): fetch a new one, then send again.
	 */
	public void retryAfterUnauthorized() {
		ServiceFactory.getInstance(context).newTokenTask().refresh(new ReportCallback(this));
	}
}
