package de.evtetra.application;

import android.text.TextUtils;
import android.util.Log;

import de.evtetra.campaign.ProfileCallback;
import de.evtetra.campaign.ProfileResult;
import de.evtetra.model.LoginResponse;
import de.evtetra.model.SearchResponse;

class UserPictureCallback implements ProfileCallback {
	final MeRequestCallback callback;

	UserPictureCallback(MeRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(ProfileResult result) {
		saveUserWithPicture(result);
	}

	@Override
	public void onFailure(ProfileResult result) {
		logError(result);
	}

	public void saveUserWithPicture(ProfileResult result) {
		//when the response contains app data, take it over together with the user profile; otherwise only take the id
		
		SearchResponse res = result.getValue();
		LoginResponse loginResponse = res.getLoginResponse();
		
		// New app data is adopted only when it carries an access token.
		if(loginResponse != null && !TextUtils.isEmpty(loginResponse.getAccessToken())){
			// Keeps the current categories and permissions, because setAppData rebuilds the
			// channel list from the permissions.
			loginResponse.setCategories(GettingsApp.getInstance().getAppData().getCategories());
			loginResponse.setPermissions(GettingsApp.getInstance().getAppData().getPermissions());
			GettingsApp.getInstance().setAppData(loginResponse);
			
			// The profile screen keeps the Facebook profile: it gets the backend id too.
			callback.manager.currentUser.setId(res.getProfile().getId());
			this.callback.manager.currentUser = res.getProfile();
		} else {
			// Otherwise only the backend id is copied onto the existing Facebook profile.
			callback.manager.currentUser.setId(res.getProfile().getId());
		}
		
		GettingsApp.getInstance().getPreferences().setUserData(callback.manager.currentUser);
	}
	
	public void logError(ProfileResult result) {
		Log.e("FacebookManager", "onError: " + result.getStatus());
	}
}
