/*
 * Handles the push switch. It marks the opt-out state as changed, stores the inverse of the switch
 * as the push opt-out preference, and reports the new opt-in through setPushOptIn.
 */
package de.evtetra.workflow.options;

import android.widget.CompoundButton;

import de.evtetra.application.GettingsApp;

class PushOptInListener implements CompoundButton.OnCheckedChangeListener
{
	final LocationAwarenessOptOutActivity activity;

	PushOptInListener(LocationAwarenessOptOutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.optOutChanged = true;
		GettingsApp.getInstance().getPreferences().setPushOptOut(!isChecked);
		activity.setPushOptIn(isChecked);
	}
}
