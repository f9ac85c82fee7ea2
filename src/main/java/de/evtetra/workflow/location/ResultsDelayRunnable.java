/*
 * Runs once the delay posted by DelayedResultsCallback has passed. It moves the publish step onto
 * the activity's UI thread, handing over the fetched list and the results.
 */
package de.evtetra.workflow.location;

import android.widget.Filter;

import de.evtetra.base.location.PlaceRecord;

import java.util.ArrayList;

class ResultsDelayRunnable implements Runnable
{
	final DelayedResultsCallback callback;
	private final ArrayList<PlaceRecord> list;
	private final CityFilter.Results results;

	ResultsDelayRunnable(DelayedResultsCallback callback, ArrayList<PlaceRecord> list, CityFilter.Results results)
	{
		this.callback = callback;
		this.list = list;
		this.results = results;
	}

	@Override
	public void run()
	{
		callback.filter.adapter.context.runOnUiThread(new PublishResultsRunnable(this, list, results));
	}
}
