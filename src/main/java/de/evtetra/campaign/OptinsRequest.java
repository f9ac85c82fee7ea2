/*
 * Builds the opt-in path from the id, e.g. 42 gives profile/42/optins; ProfileTask POSTs the
 * settings JSON there.
 */
package de.evtetra.campaign;

import de.evtetra.base.url.UrlBuilder;

/**
 * The opt-in settings of the given profile: profile/{id}/optins.
 */
public class OptinsRequest extends UrlBuilder {

	public OptinsRequest(int profileId) {
		super("profile/" + profileId + "/optins");
	}
}
