/*
 * Sends one tracking event as an authenticated PUT. send stores the endpoint builder and the
 * TrackEventBody, then calls execute. execute builds the URL and bearer headers and queues a
 * TrackStringRequest. Volley later pulls the body back through getPayloadBytes, so the event JSON
 * is built when the request is performed rather than when it is queued.
 */
package de.evtetra.campaign;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import de.evtetra.base.url.Endpoint;
import de.evtetra.model.service.TrackService;

import java.util.HashMap;
import java.util.Map;

public class TrackRequest extends ApiTask<TrackEndpoint, TrackService.Result> {
    private static final String TAG = LoginTask.class.getSimpleName();

    private TrackEventBody payload;

    public TrackRequest(Endpoint server, Context context) {
        super(server, context);
    }

    @Override
    public void execute() {
        // Throws IllegalStateException until RequestManager.getInstance has created the queue.
        final RequestQueue queue = RequestManager.requireInstance().getRequestQueue();
        final String url = params.buildUrl(getEndpoint());
        final Map<String, String> headers = buildHeaders();
        final TrackStringRequest request = new TrackStringRequest(this, Request.Method.PUT, url,
                new TrackResponseListener(this),
                new TrackErrorListener(this), headers);

        queue.add(request);
    }

    public void send(TrackEndpoint params, TrackEventBody body) {
        this.setParams(params);
        this.payload = body;
        execute();
    }

    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + getEndpoint().getAccessToken());
        headers.put("User-agent", userAgent);
        return headers;
    }

    /**
     * Encodes with the platform default charset, UTF-8 on Android. payload is set by send before
     * execute queues the request.
     */
    final byte[] getPayloadBytes() {
        return payload.toJsonString().getBytes();
    }
}
