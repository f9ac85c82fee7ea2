/*
 * Receives a loaded user profile for the profile screen. It updates the navigation profile entry,
 * stores the profile on the activity, and shows its name and picture. Linked-user data is ignored.
 */
package de.evtetra.workflow.options;

import de.evtetra.application.LoginResultListener;
import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;

class ProfileLoadCallback implements LoginResultListener
{
	final UserProfileActivity activity;

	ProfileLoadCallback(UserProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUserData(UserProfile profile)
	{
		activity.replaceProfileItem(profile.getName(), profile.getPicUrl());
		activity.profileData =profile;
		activity.showProfile(activity.profileData.getFacebookId(), activity.profileData.getName());
	}

	@Override
	public void onLinkedUserData(FacebookUser data)
	{
	}
}
