/*
 * Reacts to Facebook session state changes on the profile screen. A loaded token opens the session
 * for reading with public_profile, reporting through the activity's session callback. An open
 * session fetches the profile. A closed session clears all user data, keeps or replaces the
 * username, logs in again, and restores every opt-in.
 */
package de.evtetra.workflow.options;

import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.SessionState;
import com.solidmedia.R;

import de.evtetra.base.model.FacebookUser;
import de.evtetra.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;

class SessionStateCallback implements Session.StatusCallback
{
	final UserProfileActivity activity;

	SessionStateCallback(UserProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception)
	{
		// CREATED_TOKEN_LOADED means a cached token exists but the session is not open yet, so it
		// is opened for read here.
		if (session.getState() == SessionState.CREATED_TOKEN_LOADED)
		{
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);
			openRequest.setPermissions(Arrays.asList("public_profile"));
			openRequest.setCallback(activity.sessionCallback);
			session.openForRead(openRequest);
		}
		else if (session.getState() == SessionState.CLOSED)
		{
			activity.subtextView.setText(activity.getString(R.string.fb_logout_state_text));
			session.closeAndClearTokenInformation();
			activity.nameView.setText("");
			activity.profilePicture.setProfileId(null);
			activity.profileData = null;
			activity.app.getPreferences().clearUserData();
			activity.resetProfileItem();

			// A selected user that is empty or linked to Facebook is replaced by a new one
			ArrayList<FacebookUser> facebookUsers = activity.app.getPreferences().getLinkedUserData();
			String userId = activity.app.getPreferences().getUsername();
			boolean replaceUser = true;

			// An empty stored username is always replaced. Otherwise it is kept unless it matches
			// a linked user. For example, a name found in the linked list gets a new random ID,
			// while a name not in the list stays.
			if (!TextUtils.isEmpty(userId))
			{
				replaceUser = false;
				for (FacebookUser user : facebookUsers)
				{
					if (user.getUsername().equals(userId))
					{
						replaceUser = true;
						break;
					}
				}
			}

			if (replaceUser)
			{
				userId = UiUtils.randomUuid();
				activity.app.getPreferences().setUsername(userId);
				activity.app.getPreferences().setGeneratedUsername(userId);
			}
			else
			{
				activity.app.getPreferences().setUsername(activity.app.getPreferences().getUsername());
			}

			activity.app.initInstallId();

			activity.relogin();

			// Opt in to geofences and push again and clear all opt-outs
			activity.setGeofenceOptIn(true, false);
			activity.setPushOptIn(true);
			activity.app.getPreferences().setBleOptOut(false);
			activity.app.getPreferences().setGeofenceOptOut(false);
			activity.app.getPreferences().setPushOptOut(false);

		}
		else if (session.getState() == SessionState.OPENED)
		{
			activity.subtextView.setText(activity.getString(R.string.fb_login_state_text));
			// The profile comes back through ProfileSelectionCallback, which also handles a linked
			// user.
			activity.profileLoader.fetchProfile(session, new ProfileSelectionCallback(this));
		}
		else
		{
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);
			openRequest.setPermissions(Arrays.asList("public_profile"));
			openRequest.setCallback(this);
		}
	}
}
