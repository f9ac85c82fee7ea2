/*
 * Names the path profile/facebook for a ProfileTask POST; it adds no query parameters of its own.
 */
package de.evtetra.campaign;

import de.evtetra.base.url.UrlBuilder;

/**
 * Creates or links the backend profile of a Facebook user: profile/facebook.
 */
public class FacebookProfileRequest extends UrlBuilder {

	public FacebookProfileRequest() {
		super("profile/facebook");
	}
}
