/*
 * On a login result, stores the profile in the app preferences and shows its name and picture in
 * the details activity's profile item; linked Facebook user data is ignored.
 */
package de.evtetra.workflow.campaign;

import de.evtetra.application.GettingsApp;
import de.evtetra.application.LoginResultListener;
import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;

/** Callback for the campaign details activity if login results */
class UserProfileCallback implements LoginResultListener {

	final CampaignDetailsActivity activity;
	
	UserProfileCallback(CampaignDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserData(UserProfile profile) {
		GettingsApp.getInstance().getPreferences().setUserData(profile);
		activity.replaceProfileItem(profile.getName(), profile.getPicUrl());
	}

	@Override
	public void onLinkedUserData(FacebookUser user) { }
}
