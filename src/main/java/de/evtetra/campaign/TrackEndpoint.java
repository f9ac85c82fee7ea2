/*
 * Names the tracking path track/client. buildUrl removes every ? character from the URL the
 * superclass builds, since String.replace replaces all occurrences.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.ResultMarker;
import de.evtetra.base.url.Endpoint;
import de.evtetra.base.url.UrlBuilder;

public class TrackEndpoint extends UrlBuilder implements ResultMarker {

    public TrackEndpoint() {
        super("track/client");
    }

    @Override
    public String buildUrl(Endpoint server) {
        return super.buildUrl(server).replace("?", "");
    }
}
