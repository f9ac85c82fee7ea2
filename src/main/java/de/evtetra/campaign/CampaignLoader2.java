/*
 * Loads a SearchResponse for a PathRequest through Volley and hands it to a LoaderCallback. load
 * stores the request and the callback, then calls execute. When the device is offline, execute
 * shows the no-internet dialog. Otherwise it builds the URL and headers and queues a GET request
 * whose listeners read the callback back from this loader.
 */
package de.evtetra.campaign;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Map;

import de.evtetra.base.url.Endpoint;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.utils.NetworkUtils;

public class CampaignLoader2 extends ApiTask<PathRequest, CampaignLoaderResult> {

	private static final String TAG = CampaignLoader2.class.getSimpleName();
	
	/**
	 * Set by load and read by the success and error listeners when the response arrives, so it
	 * must be set before execute runs.
	 */
	LoaderCallback callback;
	
	/**
	 * Create with endpoint and dialog context
	 */
	public CampaignLoader2(Endpoint endpoint, Context context)
	{
		super(endpoint, context);
	}

	/**
	 * Send with network check
	 */
	@Override
	public void execute() {

		if (! NetworkUtils.isNetworkAvailable()) {
			// The dialog needs an Activity that is not finishing; in any other case the offline
			// request ends with no dialog and no callback.
			if(getContext() instanceof Activity && !((Activity) getContext()).isFinishing())
			{
				DialogManager dialog = DialogManager.getInstance(getContext());
				dialog.showNoInternet(getContext());
			}
		}
		else {
			sendRequest();
		}
	}


	private void sendRequest()
	{
		RequestQueue queue = RequestManager.requireInstance().getRequestQueue();

		String url = params.buildUrl(getEndpoint());

		Map<String, String> headers = buildHeaders();

		CampaignLoaderRequest request = new CampaignLoaderRequest(this, Request.Method.GET, url,
				new CampaignLoaderSuccessListener(this), new CampaignLoaderErrorListener(this), headers);

		// Zero retries, so a request that times out fails once after TIMEOUT_MS instead of being
		// sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// The success listener and the failure paths of the error listener hide this loading
		// state.
		showLoading();
		queue.add(request);
	}


	/**
	 * Fetch token and agent
	 *
	 * @return
	 */
	protected Map<String, String> buildHeaders() {
		Map<String, String> headers = new HashMap<>();

		headers.put("Accept", "application/json");
		// The access token is sent as the bearer token.
		headers.put("Authorization", "Bearer " + getEndpoint().getAccessToken());
		headers.put("User-agent", userAgent);

		return headers;
	}

	/**
	 * Set the request, keep the callback and execute
	 */
	public void load(PathRequest data, LoaderCallback listener)
	{		
		setParams(data);
		callback = listener;
		execute();
	}
}
