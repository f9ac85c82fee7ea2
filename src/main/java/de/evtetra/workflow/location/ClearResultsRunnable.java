package de.evtetra.workflow.location;

/**
 * Empties the shared suggestion list on the UI thread before the new fetch returns, and tells the
 * adapter.
 */
class ClearResultsRunnable implements Runnable
{
	final CityFilter filter;

	ClearResultsRunnable(CityFilter filter)
	{
		this.filter = filter;
	}

	@Override
	public void run()
	{
		LocationAutocompleteAdapter.cachedLocations.clear();
		filter.adapter.notifyDataSetChanged();
	}
}
