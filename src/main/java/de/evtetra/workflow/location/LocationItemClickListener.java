/*
 * Returns a tapped default location to the caller without geocoding. Its coordinates, the tap time
 * and its name go into the activity's result intent with code 0, and then the activity finishes.
 */
package de.evtetra.workflow.location;

import android.view.View;
import android.widget.AdapterView;

import de.evtetra.application.AppPreferences;
import de.evtetra.base.location.GeoPlace;

class LocationItemClickListener implements AdapterView.OnItemClickListener
{
	final CityAutocompleteActivity activity;

	LocationItemClickListener(CityAutocompleteActivity activity)
	{
		this.activity = activity;
	}

	// See: OnItemClickListener
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list's CityListAdapter holds GeoPlace items, so this cast holds.
		GeoPlace geoDataItem = (GeoPlace) parent.getItemAtPosition(position);

		activity.resultIntent.putExtra("lat", geoDataItem.getLatitude());
		activity.resultIntent.putExtra("lon", geoDataItem.getLongitude());
		activity.resultIntent.putExtra("time", System.currentTimeMillis());
		activity.resultIntent.putExtra("name", geoDataItem.getName());

		AppPreferences.verbose = true;

		activity.setResult(0, activity.resultIntent);
		activity.finish();
	}
}
