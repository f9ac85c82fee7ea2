/*
 * Shows the autocomplete network error dialog on the UI thread, with a listener that closes the
 * search once the user acknowledges it.
 */
package de.evtetra.workflow.location;

import com.solidmedia.R;

import de.evtetra.ui.base.DialogManager;

class NetworkErrorRunnable implements Runnable
{
	final PlacesAutocompleteTask task;

	NetworkErrorRunnable(PlacesAutocompleteTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		DialogManager.getInstance(task.adapter.context).showMessage(R.string.location_autocomplete_network_error_title, R.string.location_autocomplete_network_error_msg, new NetworkErrorDialogListener(this));
	}
}
