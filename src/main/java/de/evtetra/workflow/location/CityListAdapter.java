package de.evtetra.workflow.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.evtetra.base.location.GeoPlace;

import java.util.ArrayList;

/**
 * Shows each GeoPlace's name in the platform's single-line list row.
 */
public class CityListAdapter extends ArrayAdapter<GeoPlace>
{
	public CityListAdapter(Context context, ArrayList<GeoPlace> cities)
	{
		// Resource 0 is never used because getView inflates its own layout.
		super(context, 0, cities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Get the data item for this position
		GeoPlace city = getItem(position);

		// Check if an existing view is being reused, otherwise inflate the view
		if(convertView == null)
		{
			// Only inflated when there is no recycled row to reuse.
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);

		}
		TextView cityName = (TextView) convertView.findViewById(android.R.id.text1);

		cityName.setText(city.getName());

		return convertView;
	}

} // end class CityListAdapter
