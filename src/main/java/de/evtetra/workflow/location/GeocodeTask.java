/*
 * Turns free text into one Address off the UI thread. It then writes the address's coordinates and
 * locality into the activity's result and finishes the activity. geocode prefers the platform
 * Geocoder. It falls back to GoogleGeocoder when no Geocoder is present or when the lookup throws
 * an IOException.
 */
package de.evtetra.workflow.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import de.evtetra.application.AppPreferences;
import de.evtetra.campaign.GoogleGeocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class GeocodeTask extends AsyncTask<String, Void, Address>
{
	final CityAutocompleteActivity activity;

	@Override
	protected Address doInBackground(String... params)
	{
		return geocode(params);
	}

	@Override
	protected void onPostExecute(Address result)
	{
		deliverAddress(result);
	}

	// Context für den AsyncTask
	Context context;

	public GeocodeTask(CityAutocompleteActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	protected Address geocode(String... params)
	{
		Address address = null;
		String searchString = params[0];

		if(Geocoder.isPresent())
		{
			List addressList = null;
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			if(geocoder != null)
			{
				try
				{
					// Asks for at most one match; an empty list leaves address null.
					addressList = geocoder.getFromLocationName(searchString, 1);
				}
				catch(IOException e)
				{
					Log.e(CityAutocompleteActivity.class.getSimpleName(), e.getLocalizedMessage(), e);

					// Fehlermessage, aber Fallback-Geocoder versuchen
					return new GoogleGeocoder().geocodeAddress(searchString);
				}
				catch(IllegalArgumentException e)
				{
					Log.e(CityAutocompleteActivity.class.getSimpleName(), e.getLocalizedMessage(), e);
					// address is still null here, so deliverAddress sets result code 1.
					return address;
				}
			}
			if(addressList != null && addressList.size() > 0)
			{
				address = (Address) addressList.get(0);
			}
		}
		else
		{
			// Without a native Geocoder the fallback geocoder is used
			address = new GoogleGeocoder().geocodeAddress(searchString);
		}

		return address;
	}


	protected void deliverAddress(Address address)
	{
		if(address != null)
		{
			activity.resultIntent.putExtra("lat", address.getLatitude());
			activity.resultIntent.putExtra("lon", address.getLongitude());
			activity.resultIntent.putExtra("time", System.currentTimeMillis());
			// The name returned is the address's locality, not the text the user typed, so the two
			// can differ.
			activity.resultIntent.putExtra("name", address.getLocality());

			AppPreferences.verbose = true;

			// Code 0 with extras marks success; code 1 without an intent marks that nothing was
			// found.
			activity.setResult(0, activity.resultIntent);
		}
		else
		{
			activity.setResult(1, null);
		}

		// The activity finishes in both cases, so a failed search also closes the screen.
		activity.finish();
	}
}
