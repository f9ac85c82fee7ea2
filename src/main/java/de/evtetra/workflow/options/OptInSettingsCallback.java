/*
 * Forwards a profile request's failure to onError, which logs at error level, and its success to
 * onSaved, which logs at debug level. Both log lines include the result's status.
 */
package de.evtetra.workflow.options;

import android.util.Log;

import de.evtetra.campaign.ProfileCallback;
import de.evtetra.campaign.ProfileResult;

/**
 * Logs the result of sending the opt-in settings.
 */
class OptInSettingsCallback implements ProfileCallback
{
	final LocationAwarenessOptOutActivity activity;

	OptInSettingsCallback(LocationAwarenessOptOutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(ProfileResult result)
	{
		onError(result);
	}

	@Override
	public void onSuccess(ProfileResult result)
	{
		onSaved(result);
	}

	public void onSaved(ProfileResult result)
	{
		Log.d(LocationAwarenessOptOutActivity.TAG, "putOptInSettings - onFailure: " + result.getStatus());
	}

	public void onError(ProfileResult result)
	{
		Log.e(LocationAwarenessOptOutActivity.TAG, "putOptInSettings - onError: " + result.getStatus());
	}
}
