/*
 * Treats cancelling a dialog, such as with the back key or an outside tap, as a back press on the
 * map activity.
 */
package de.evtetra.workflow.offers.map;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final MapActivity activity;


	DialogCancelListener( MapActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		// Go back when dialog is cancelled.
		activity.onBackPressed();
	}
}
