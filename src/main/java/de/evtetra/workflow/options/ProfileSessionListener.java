/*
 * Hands a successful login response to the app as its app data. On error, the dialog manager gets
 * the result first, and the status is logged only when it does not handle it.
 */
package de.evtetra.workflow.options;

import android.util.Log;

import de.evtetra.campaign.LoginCallback;
import de.evtetra.campaign.LoginResult;
import de.evtetra.model.LoginResponse;

/**
 * Result of the login started by relogin.
 */
class ProfileSessionListener implements LoginCallback
{
	final UserProfileActivity activity;

	ProfileSessionListener(UserProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onComplete(LoginResult result)
	{
		LoginResponse loginResponse = result.getValue();
		activity.app.setAppData(loginResponse);
	}

	@Override
	public void onError(LoginResult result, String tag)
	{
		if (!activity.dialogManager.handleServiceError(result))
		{
			Log.e(UserProfileActivity.logTag, result.getStatus().toString());
		}
	}
}
