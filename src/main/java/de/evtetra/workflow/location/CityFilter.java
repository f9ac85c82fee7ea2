package de.evtetra.workflow.location;

import android.text.TextUtils;
import android.widget.Filter;

import de.evtetra.base.location.PlaceRecord;

import java.util.ArrayList;

/**
 * Typed text fetches suggestions asynchronously. Empty text shows recent locations from the
 * database.
 */
class CityFilter extends Filter
{
	final LocationAutocompleteAdapter adapter;

	/**
	 * Filter results that the helpers of the asynchronous branch can fill in later.
	 */
	static class Results extends FilterResults
	{
	}

	CityFilter(LocationAutocompleteAdapter adapter)
	{
		this.adapter = adapter;		
	}

	@Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        Results results = new Results();

        // performFiltering runs on the filter's worker thread, so the clearing is posted to the UI
        // thread.
        if (!TextUtils.isEmpty(constraint))
        {
            // Clear the current suggestions, the new ones are fetched asynchronously
			adapter.context.runOnUiThread(new ClearResultsRunnable(this));

			// Trigger suggestions async
			PlacesAutocompleteTask task = new PlacesAutocompleteTask(adapter, new DelayedResultsCallback(this, results));
			task.execute(constraint.toString());
        }
        else
        {
			// Read here; publishResults swaps them in on the UI thread.
			ArrayList<PlaceRecord> recentLocations = adapter.locationCache.getRecentLocations();
            results.values = recentLocations;
            results.count = recentLocations.size();
		}

		// In the async branch this still has count 0. PublishResultsRunnable fills in the real
		// values later.
		return results;
    }

	@Override
	protected void publishResults(CharSequence charSequence, FilterResults results)
	{
		// Only the recent locations carry their values this early; fetched suggestions are swapped
		// in by PublishResultsRunnable.
		if(results != null && results.values != null)
		{
			LocationAutocompleteAdapter.cachedLocations = (ArrayList<PlaceRecord>) results.values;
		}

		// No results invalidate the dropdown instead of refreshing it.
		if(results != null && results.count > 0)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.notifyDataSetInvalidated();
		}
	}
}
