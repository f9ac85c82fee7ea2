/*
 * Queries the Google Places Autocomplete web service for the typed text in the background and
 * hands the parsed suggestions to a ResultsListener from onPostExecute. Each prediction becomes a
 * PlaceRecord whose name is the description and whose address holds the reference string. Every
 * failure still yields a list, possibly empty, so the listener is always called. A connection
 * failure also shows the network error dialog.
 */
package de.evtetra.workflow.location;

import android.os.AsyncTask;
import android.util.Log;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.PlaceRecord;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlacesAutocompleteTask extends AsyncTask<String, Void, ArrayList<PlaceRecord>>
{
	final LocationAutocompleteAdapter adapter;

	@Override
	protected ArrayList<PlaceRecord> doInBackground(String... params)
	{
		return fetchPredictions(params);
	}

	@Override
	protected void onPostExecute(ArrayList<PlaceRecord> results)
	{
		deliverPredictions(results);
	}

	// Callback triggered in onPostExecute
	private ResultsListener callback;

	public PlacesAutocompleteTask(LocationAutocompleteAdapter adapter, ResultsListener callback)
	{
		this.adapter = adapter;
		this.callback = callback;
	}

	/**
	 * Fetch "suggestions" from Google Places Autocomplete for the first passed argument and parse
	 * the result set.
	 *
	 * @param params the first entry is the text used to match locations
	 * @return locations arraylist
	 */

	protected ArrayList<PlaceRecord> fetchPredictions(String... params)
	{
		ArrayList<PlaceRecord> locations = new ArrayList<PlaceRecord>();

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();

		try
		{
			StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json");

			sb.append("?sensor=true&key=" + adapter.getContext().getString(R.string.google_api_key));

			// When the backend restricts by country, results are limited to Germany and requested
			// in German.
			if(GettingsApp.getInstance().backendSettings.isCountryRestricted())
			{
				sb.append("&components=");
				sb.append(URLEncoder.encode("country:de", "utf8"));
				sb.append("&language=de");
				sb.append("&region=de");
			}

			sb.append("&types=");
			// Encodes the parentheses so the type filter arrives as "(regions)".
			sb.append(URLEncoder.encode("(", "utf8"));
			sb.append("regions");
			sb.append(URLEncoder.encode(")", "utf8"));

			sb.append("&input=" + URLEncoder.encode(params[0], "utf8"));
			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			int read;
			char[] buff = new char[1024];
			while((read = in.read(buff)) != -1)
			{
				jsonResults.append(buff, 0, read);
			}

		}
		catch(MalformedURLException e)
		{
			Log.e(LocationAutocompleteAdapter.TAG, "Error processing Places API URL", e);
			// The listener then gets an empty list, and no dialog is shown.
			return locations;
		}
		catch(IOException e)
		{
			Log.e(LocationAutocompleteAdapter.TAG, "Error connecting to Places API", e);
			// The dialog needs the UI thread, while this code runs in the background.
			adapter.context.runOnUiThread(new NetworkErrorRunnable(this));
			return locations;
		}
		finally
		{
			if(conn != null)
			{
				// Runs on every path, including both early returns above.
				conn.disconnect();
			}
		}

		try
		{
			// Create a JSON object hierarchy from the results
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			// A missing predictions array throws JSONException and leaves the list empty.
			JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

			// Extract the descriptions from the results
			locations = new ArrayList<PlaceRecord>();
			// A JSONException inside this loop ends parsing and returns the places added so far.
			for(int i = 0; i < predsJsonArray.length(); i++)
			{
				PlaceRecord place = new PlaceRecord();
				place.setName(predsJsonArray.getJSONObject(i).getString("description"));
				place.setAddress(predsJsonArray.getJSONObject(i).getString("reference"));

				locations.add(place);
			}
		}
		catch(JSONException e)
		{
			Log.e(LocationAutocompleteAdapter.TAG, "Cannot process JSON results", e);
		}

		return locations;
	}

	// Callback execution in onPostExecute == UI!
	protected void deliverPredictions(ArrayList<PlaceRecord> locations)
	{
		callback.onResults(locations);
	}
}
