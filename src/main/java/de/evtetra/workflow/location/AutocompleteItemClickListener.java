/*
 * Handles a tap on an autocomplete suggestion by passing its text to the activity, which geocodes
 * it and finishes with the result.
 */
package de.evtetra.workflow.location;

import android.view.View;
import android.widget.AdapterView;

class AutocompleteItemClickListener implements AdapterView.OnItemClickListener
{
	final CityAutocompleteActivity activity;

	AutocompleteItemClickListener(CityAutocompleteActivity activity)
	{
		this.activity = activity;
	}

	// @see OnItemClickListener
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The autocomplete adapter's getItem returns the location name as a String, so this cast
		// holds.
		String description = (String) parent.getItemAtPosition(position);
		activity.searchCity(description);
	}
}
