/*
 * Query builder that always carries the install id as username; the path chooses between the login
 * and the token refresh that TokenTask uses.
 */
package de.evtetra.campaign;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.url.UrlBuilder;

/**
 * Login of this install: the install id is the user name.
 */
public class OAuthLoginParams extends UrlBuilder {

	public OAuthLoginParams() {
		this("auth/login");
	}

	/**
	 * The same user name for another auth path, such as the token refresh.
	 */
	OAuthLoginParams(String path) {
		super(path);
		addParam("username", GettingsApp.getInstance().getInstallId());
	}
}
