/*
 * Swaps fetched suggestions into the adapter's shared list on the UI thread and records them in
 * the filter results. It then tells the adapter to redraw, or to invalidate when none came back.
 */
package de.evtetra.workflow.location;

import android.widget.Filter;

import de.evtetra.base.location.PlaceRecord;

import java.util.ArrayList;

class PublishResultsRunnable implements Runnable
{
	final ResultsDelayRunnable parent;
	private final ArrayList<PlaceRecord> list;
	private final CityFilter.Results results;

	PublishResultsRunnable(ResultsDelayRunnable parent, ArrayList<PlaceRecord> list, CityFilter.Results results)
	{
		this.parent = parent;
		this.list = list;
		this.results = results;
	}

	@Override
	public void run()
	{
		// Assigns the reference rather than copying, so the adapter now reads the task's list.
		LocationAutocompleteAdapter.cachedLocations = list;

		results.values = list;
		results.count = list.size();

		if(results != null && results.count > 0)
		{
			parent.callback.filter.adapter.notifyDataSetChanged();
		}
		else
		{
			parent.callback.filter.adapter.notifyDataSetInvalidated();
		}
	}
}
