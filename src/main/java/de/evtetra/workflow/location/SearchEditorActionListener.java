/*
 * Starts a search with the field's current text when the keyboard's Done action fires.
 */
package de.evtetra.workflow.location;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final CityAutocompleteActivity activity;

	SearchEditorActionListener(CityAutocompleteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean processed = false;
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			activity.searchCity(v.getText().toString());
			// Returning true consumes Done; any other action returns false and keeps its default
			// handling.
			processed = true;
		}
		return processed;
	}
}
