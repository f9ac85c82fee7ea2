/*
 * Builds the path from the id, e.g. 42 gives profile/42; ProfileTask reads it with GET.
 */
package de.evtetra.campaign;

import de.evtetra.base.url.UrlBuilder;

/**
 * The backend profile with the given id: profile/{id}.
 */
public class ProfileByIdRequest extends UrlBuilder {

	public ProfileByIdRequest(int profileId) {
		super("profile/" + profileId);
	}
}
