/*
 * Error listener attached to the Volley request of a TrackRequest; it holds the TrackRequest that
 * created it.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TrackErrorListener implements Response.ErrorListener {

    final TrackRequest owner;

    TrackErrorListener(TrackRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
