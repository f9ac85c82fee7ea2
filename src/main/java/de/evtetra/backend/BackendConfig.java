/*
 * Chooses the backend environment and its base API URL when constructed, and records the app's
 * version code and name. The environment defaults to production over SSL unless the stored debug
 * selection matches a BackendEnvironment value. The endpoint is derived from that environment, so
 * the environment must be set first. Callers then read the API URL, environment and production
 * flag.
 */
package de.evtetra.backend;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.evtetra.application.GettingsApp;

/**
 * Used to determine backends and environments
 *
 */
public class BackendConfig {
	private BackendEnvironment environment; 
	private ApiEndpoint endpoint; 
	
	private boolean countryRestricted;

    private int versionCode;
    private String versionName;
	
	public BackendConfig() {
		this.environment = BackendEnvironment.Production2014BackendV3_SSL;
		// The environment picked in DebugTesterActivity (none: -1) takes over at the next start.
		for (BackendEnvironment selected : BackendEnvironment.values()) {
			// Compares each constant's number with the stored selection; the numbers are distinct,
			// so at most one matches, and a value matching none keeps the default.
			if (selected.getValue() == GettingsApp.getInstance().getPreferences().getSelectedDebugUrl()) {
				this.environment = selected;
			}
		}
		this.endpoint = createEndpoint();
		this.countryRestricted = false;

		Application app = GettingsApp.getInstance();
		try {
			// Flag 0 asks for no extra package details; if the package is not found, version code
			// 0 and name "??" are used.
			PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
			versionName = "??";
		}

	}
	
	public BackendEnvironment getEnvironment() {
		return environment;
	}
	
	public String getApiUrl() {
		return endpoint.getUrl();
	}
	
	/**
	 * Whether place searches keep to Germany; the flag set in the constructor.
	 */
	public boolean isCountryRestricted() {
		return countryRestricted;
	}

	/**
	 * True for the two production constants, values 3 and 6, with or without SSL.
	 */
	public boolean isProduction() {
		return environment == BackendEnvironment.Production2014BackendV3 
		|| environment == BackendEnvironment.Production2014BackendV3_SSL;
	}
	
	// HELPERS
	
	private ApiEndpoint createEndpoint() {
		ApiEndpoint url = null;
		// Every current constant has a case, so url is not left null for any of them.
		switch(environment) {
		case Production2014BackendV3_SSL:
			url = new ApiEndpoint("https://api.service.example/selfbooking/api/v3");
			break;
		case Production2014BackendV3:
			url = new ApiEndpoint("http://api.service.example/selfbooking/api/v3");
			break;
		case Test2014BackendV3_SSL:
			url = new ApiEndpoint("http://test.api.service.example/selfbooking/api/v3");
			break;
		case Test2014BackendV3:
			url = new ApiEndpoint("http://test.api.service.example/selfbooking/api/v3");
			break;
		case Dev2014BackendV3_SSL:
			url = new ApiEndpoint("http://dev.api.service.example/selfbooking/api/v3");
			break;
		case Dev2014BackendV3:
			url = new ApiEndpoint("http://dev.api.service.example/selfbooking/api/v3");
			break;
		}
		return url; 
	}
	
}
