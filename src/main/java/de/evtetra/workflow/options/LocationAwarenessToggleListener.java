/*
 * Handles the geofence switch. Each change marks the opt-out state as changed, stores the inverse
 * of the switch as the geofence opt-out preference, then applies opt-in or opt-out.
 */
package de.evtetra.workflow.options;

import android.widget.CompoundButton;

import de.evtetra.application.GettingsApp;

class LocationAwarenessToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final LocationAwarenessOptOutActivity activity;

	LocationAwarenessToggleListener(LocationAwarenessOptOutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.optOutChanged = true;
		GettingsApp.getInstance().getPreferences().setGeofenceOptOut(!isChecked);
		// Passing true lets an opt-in ask the user to turn on location settings.
		activity.setGeofenceOptIn(isChecked, true);
	}
}
