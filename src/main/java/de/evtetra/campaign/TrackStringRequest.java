/*
 * Volley string request for tracking events. The body comes from the owning TrackRequest and is
 * declared as application/json, and the headers map given at construction is returned unchanged.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class TrackStringRequest extends StringRequest {

    final TrackRequest owner;
    private final Map headers;

    TrackStringRequest(TrackRequest owner, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, Map headers) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.headers = headers;
    }

    @Override
    public byte[] getBody() {
        // Each call rebuilds the JSON, so every attempt to perform the request gets a fresh
        // timestamp.
        return owner.getPayloadBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
