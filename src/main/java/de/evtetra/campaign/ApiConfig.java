/*
 * Supplies the API host, read from the app's backend settings with a trailing slash added, and the
 * access token the app holds.
 */
package de.evtetra.campaign;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.url.Endpoint;

public class ApiConfig implements Endpoint {

	private GettingsApp app;
	
	public ApiConfig(GettingsApp app) {
		this.app = app;
	}
	
	@Override
	public String getHost() {
	  return GettingsApp.getInstance().backendSettings.getApiUrl()+"/";
	}

	@Override
	public String getAccessToken() {
		return app.getAccessToken();
	}
}
