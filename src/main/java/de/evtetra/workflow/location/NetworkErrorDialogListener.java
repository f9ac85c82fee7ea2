/*
 * Runs when the user acknowledges the network error dialog. It finishes a CityAutocompleteActivity
 * or closes the city search of an OfferLocationActivity, and does nothing for any other host.
 */
package de.evtetra.workflow.location;

import de.evtetra.ui.base.ActionCallback;
import de.evtetra.workflow.offers.OfferLocationActivity;

class NetworkErrorDialogListener implements ActionCallback
{
	final NetworkErrorRunnable task;

	@Override
	public void onAction()
	{
		if(task.task.adapter.context instanceof CityAutocompleteActivity)
		{
			task.task.adapter.context.finish();
		}
		else if(task.task.adapter.context instanceof OfferLocationActivity)
		{
			((OfferLocationActivity) task.task.adapter.context).closeCitySearch();
		}
	}

	NetworkErrorDialogListener(NetworkErrorRunnable task)
	{
		this.task = task;
	}
}
