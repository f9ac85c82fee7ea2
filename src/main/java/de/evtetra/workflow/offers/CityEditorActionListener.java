/*
 * On the Done action, passes the city field's text to OfferLocationActivity.geocodeAddress and
 * reports the action as handled.
 */
package de.evtetra.workflow.offers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The Done key of the city field geocodes the typed city.
 */
class CityEditorActionListener implements TextView.OnEditorActionListener
{
	final OfferLocationActivity activity;

	CityEditorActionListener(OfferLocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean processed = false;
		// Other actions return false so the default handling still runs.
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			// The text goes exactly as typed, possibly empty or with spaces; any handling of that
			// is left to geocodeAddress.
			activity.geocodeAddress(v.getText().toString());
			processed = true;
		}
		return processed;
	}
}
