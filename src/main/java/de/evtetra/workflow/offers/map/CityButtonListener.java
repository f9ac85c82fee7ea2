/*
 * On click, starts CityAutocompleteActivity through the map activity with request code 1, so the
 * chosen city is returned to that activity as an activity result.
 */
package de.evtetra.workflow.offers.map;

import android.content.Intent;
import android.view.View;

import de.evtetra.workflow.location.CityAutocompleteActivity;

class CityButtonListener implements View.OnClickListener {

	final MapActivity activity;


	CityButtonListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		final Intent intent = activity.newIntent( CityAutocompleteActivity.class );
		activity.startActivityForResult( intent, 1 );
	}
}
