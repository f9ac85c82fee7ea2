package de.evtetra.workflow.options;

import android.util.Log;

import de.evtetra.base.result.Outcome;
import de.evtetra.campaign.ProfileCallback;
import de.evtetra.campaign.ProfileResult;

/**
 * Logs the result of sending the opt-in settings. Both overrides cast to ProfileResult, so any
 * other Outcome subtype throws ClassCastException.
 */
class OptInSettingsCallback implements ProfileCallback
{
	final LocationAwarenessOptOutActivity activity;

	OptInSettingsCallback(LocationAwarenessOptOutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(Outcome result)
	{
		onError((ProfileResult) result);
	}

	@Override
	public void onFailure(Outcome result)
	{
		onSuccess((ProfileResult) result);
	}

	public void onSuccess(ProfileResult result)
	{
		Log.d(LocationAwarenessOptOutActivity.TAG, "putOptInSettings - onSuccess: " + result.getMessage());
	}

	public void onError(ProfileResult result)
	{
		Log.e(LocationAwarenessOptOutActivity.TAG, "putOptInSettings - onError: " + result.getMessage());
	}
}
