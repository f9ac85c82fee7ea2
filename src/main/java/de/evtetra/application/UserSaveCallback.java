package de.evtetra.application;

import android.util.Log;

import de.evtetra.campaign.ProfileCallback;
import de.evtetra.campaign.ProfileResult;
import de.evtetra.model.SearchResponse;

class UserSaveCallback implements ProfileCallback {
	final MeRequestCallback callback;

	UserSaveCallback(MeRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(ProfileResult result) {
		saveUser(result);
	}

	@Override
	public void onFailure(ProfileResult result) {
		logError(result);
	}

	public void saveUser(ProfileResult result) {
		
		//when we get a response containing a userprofile -> save it
		
		SearchResponse res = result.getValue();
		
		// Replaces the Facebook-derived profile with the backend one, then persists it. The profile
		// screen keeps the Facebook profile: it gets the backend id too.
		callback.manager.currentUser.setId(res.getProfile().getId());
		this.callback.manager.currentUser = res.getProfile();
		
		GettingsApp.getInstance().getPreferences().setUserData(callback.manager.currentUser);
	}
	
	public void logError(ProfileResult result) {
		Log.e("FacebookManager", "onError: " + result.getStatus());
	}

}
