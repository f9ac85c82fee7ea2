/*
 * Fetches campaign data with an authenticated JSON GET. send stores the request parameters and the
 * callback, then calls execute. execute either shows a no-internet dialog or builds the URL and
 * headers and queues a CampaignHeadersRequest, whose success and error listeners hold this task.
 * The queue comes from RequestManager.requireInstance, so RequestManager.getInstance must have run
 * before a request is sent.
 */
package de.evtetra.campaign;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import de.evtetra.base.url.Endpoint;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonTrackRequest extends ApiTask<ProviderRequest, CampaignResult2> {

    private static final String TAG = JsonTrackRequest.class.getSimpleName();

    CampaignListCallback listener;

    public JsonTrackRequest(Endpoint server, HostActivity host, boolean showLoading) {
        super(server, host);
        setLoading(showLoading);
    }

    public JsonTrackRequest(Endpoint server, Context context) {
        super(server, context);
    }

    @Override
    public void execute() {
        // Without a network nothing is queued and no loading indicator is shown; only the dialog
        // appears.
        if(!NetworkUtils.isNetworkAvailable()) {
            DialogManager.getInstance(getContext()).showNoInternet(getContext());
        } else {
            executeRequest();
        }
    }

    private void executeRequest() {
        RequestQueue queue = RequestManager.requireInstance().getRequestQueue();

        // Null params skip the request without any feedback.
        if (params != null) {
            String url = params.buildUrl(getEndpoint());
            Map<String, String> headers = buildHeaders();

            JsonObjectRequest req = new CampaignHeadersRequest(this, Request.Method.GET, url,
                    new CampaignSuccessListener(this), new CampaignErrorListener(this), headers);

            // Zero retries: a request that exceeds TIMEOUT_MS fails at once instead of being
            // resent.
            req.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The loading indicator is shown once the request is queued; the listeners hide it
            // when the response arrives.
            showLoading();
            queue.add(req);
        }
    }

    /**
     * Accept asks for JSON, and the bearer token is read from the endpoint each time the headers
     * are built.
     */
    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + getEndpoint().getAccessToken());
        headers.put("User-agent", userAgent);
        return headers;
    }

    /**
     * Parameters and listener are stored before execute, which reads params when it builds the
     * URL.
     */
    public void send(ProviderRequest params, CampaignListCallback listener) {
        setParams(params);
        this.listener = listener;
        execute();
    }
}
