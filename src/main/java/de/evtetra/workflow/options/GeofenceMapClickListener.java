/*
 * Click handler on the debug screen that opens the geofence map activity, starting it from the
 * held debug activity.
 */
package de.evtetra.workflow.options;

import android.content.Intent;
import android.view.View;

import de.evtetra.workflow.offers.map.GeofenceMapActivity;

class GeofenceMapClickListener implements View.OnClickListener
{
	final DebugTesterActivity activity;

	GeofenceMapClickListener(DebugTesterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, GeofenceMapActivity.class);
		activity.startActivity(intent);
	}
}
