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

/**
 * Loads campaign search results for a CampaignSearchRequest and reports the parsed result as an
 * OffersResult to a CampaignListener.
 */
public class LocationsLoader extends ApiTask<ProviderPathRequest, OffersResult> {

	private static final String TAG = LocationsLoader.class.getSimpleName();
	
	CampaignListener callback;
	
	/**
	 * Create with endpoint and dialog context
	 */
	public LocationsLoader(Endpoint endpoint, Context context)
	{
		super(endpoint, context);
	}

	/**
	 * Send with network check
	 */
	@Override
	public void execute() {
		// When offline, nothing is sent and no callback fires. The dialog is shown only for an
		// Activity that is not finishing.
		if (! NetworkUtils.isNetworkAvailable()) {
			if(getContext() instanceof Activity && ((Activity) getContext()).isFinishing()==false)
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

		// Without params, nothing is queued and the callback is never called.
		if(params != null) {
			String url = params.buildUrl(getEndpoint());

			Map<String, String> headers = buildHeaders();

			LocationsRequestQueued request = new LocationsRequestQueued(this, Request.Method.GET, url,
					new LocationsSuccessListener(this), new LocationsErrorListener(this), headers);

			// No retries and a backoff multiplier of 1 give one attempt, bounded by TIMEOUT_MS.
			request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
					0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			showLoading();
			queue.add(request);
		}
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
	public void load(ProviderPathRequest data, CampaignListener listener)
	{		
		// Params and callback must be set before execute(), which uses both.
		setParams(data);
		callback = listener;
		execute();
	}
}
