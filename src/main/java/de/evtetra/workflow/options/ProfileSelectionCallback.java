/*
 * Handles profile results after a session opens, reaching the profile activity through the session
 * callback that created it. A profile is stored and shown. Linked-user data switches the app to
 * that user's name, renews the install ID, and logs in again.
 */
package de.evtetra.workflow.options;

import de.evtetra.application.LoginResultListener;
import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;

class ProfileSelectionCallback implements LoginResultListener
{
	final SessionStateCallback owner;

	ProfileSelectionCallback(SessionStateCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public void onUserData(UserProfile profile)
	{
		owner.activity.profileData = profile;
		owner.activity.showProfile(profile.getFacebookId(), profile.getName());
		owner.activity.replaceProfileItem(profile.getName(), profile.getPicUrl());
	}

	@Override
	public void onLinkedUserData(FacebookUser data)
	{
		owner.activity.app.getPreferences().setUsername(data.getUsername());
		owner.activity.app.initInstallId();
		owner.activity.relogin();
	}
}
