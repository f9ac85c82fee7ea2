/*
 * Passes Volley's response for a tracking request to handleResponse as a String; the cast holds
 * because TrackStringRequest delivers strings.
 */
package de.evtetra.campaign;

import com.android.volley.Response;

class TrackResponseListener implements Response.Listener {

    final TrackRequest owner;

    TrackResponseListener(TrackRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
    }
}
