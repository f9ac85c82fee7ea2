/*
 * On click, asks FusedLocationManager to show the location settings dialog, and requests the last
 * known location only when that call returns true.
 */
package de.evtetra.workflow.offers.map;

import android.view.View;

import de.evtetra.base.location.FusedLocationManager;

class LocationButtonListener implements View.OnClickListener {

	final MapActivity activity;


	LocationButtonListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		if ( FusedLocationManager.getInstance( activity )
				.showLocationSettingsDialog( activity ) ) {
			FusedLocationManager.getInstance( activity ).requestLastLocation();
		}
	}
}
