/*
 * Feeds the autocomplete field from a static list of PlaceRecords, exposing each entry's name as
 * the item. CityFilter and its runnables replace or clear that list. ArrayAdapter's own storage is
 * ignored: the count and the items come only from the static list.
 */
package de.evtetra.workflow.location;

import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import de.evtetra.base.location.PlaceRecord;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.LocationSearchDao;
import de.evtetra.ui.base.BaseActivity;

import java.util.ArrayList;

public class LocationAutocompleteAdapter extends ArrayAdapter implements Filterable
{
	static final String TAG = LocationAutocompleteAdapter.class.getSimpleName();

	/**
	 * Static, so every adapter instance and both filter paths read and replace the same list; the
	 * filter code changes it on the UI thread.
	 */
	static ArrayList<PlaceRecord> cachedLocations = new ArrayList<PlaceRecord>();

	BaseActivity context;
	
	public LocationAutocompleteAdapter(BaseActivity context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		this.context = context;

		locationCache = new LocationSearchDao(DatabaseHelper.getInstance(context));
	}

	@Override
	public int getCount()
	{
		return cachedLocations.size();
	}

	@Override
	public Object getItem(int index)
	{
		return getLocationName(index);
	}

	public String getLocationName(int index)
	{
		// Returns an empty string for an empty list; otherwise index must be below the list size.
		return cachedLocations.size() > 0 ? cachedLocations.get(index).getName() : "";
	}
	
	@Override
	public Filter getFilter()
	{
	
	    // A new filter is built on every call.
	    Filter cityFilter = new CityFilter(this);
	
	    return cityFilter;
	}

	/**
	 * Read by CityFilter for the recent locations it shows when the input is empty.
	 */
	LocationSearchDao locationCache;

}
