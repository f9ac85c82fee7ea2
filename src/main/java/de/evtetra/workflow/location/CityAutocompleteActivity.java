/*
 * Lets the user pick a place either from a list of stored default locations or by typing into an
 * autocomplete field fed by Places suggestions. Tapping a stored location returns its coordinates
 * at once. Tapping a suggestion or pressing Done passes the text to searchCity, which geocodes it
 * in a GeocodeTask. Both paths fill the shared resultIntent, set result code 0 and finish the
 * activity. Pressing back, or a failed geocode, sets result code 1.
 */
package de.evtetra.workflow.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.GeoPlace;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.db.LocationSearchDao;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

import java.util.ArrayList;

/**
 * Activity, in der ein Standort (Ort oder Adresse) ausgewählt und als Ergebnis
 * zurückgegeben wird.
 */
public class CityAutocompleteActivity extends NaviDrawerActivity
{

	private AutoCompleteTextView cityInput;

	private CityListAdapter cityListAdapter;

	private ListView cityList;

	private LocationSearchDao cityCache;

	/**
	 * Filled with lat, lon, time and name by LocationItemClickListener and by GeocodeTask before
	 * being handed to setResult.
	 */
	Intent resultIntent = new Intent();

	final AppPreferences appSettings = GettingsApp.getInstance().getPreferences();

	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState config = new NavDrawerState();
		
		config.setContentLayoutId(R.layout.city_autocomplete);
				
		// Read here from the intent and false when the extra is absent. When set, the filter page
		// is disabled and the drawer locked.
		directStart = getIntent().getBooleanExtra("direct_start_channel_Choice", false);
		if(directStart)
		{
			config.setFilterDisabled(true);
			config.setDrawerLocked(true);
		}
		
		return config; 
	}

	private boolean directStart = false;
	
	@Override
	protected TrackingPage getTrackingPage()
	{
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(getString(R.string.city_autocomplete_text));

		setupCityList();

		// Must run before the text color is set below, because this call is what assigns
		// cityInput.
		setupAutocomplete();

		if(getThemeManager().hasCustomTheme())
			cityInput.setTextColor(getResources().getColor(R.color.grey_medium));
		else cityInput.setTextColor(getResources().getColor(R.color.black));
	}

	private void setupAutocomplete()
	{
		cityInput = (AutoCompleteTextView) findViewById(R.id.cityAutoCompleteTV);

		LocationAutocompleteAdapter autoAdapter = new LocationAutocompleteAdapter(this, com.solidmedia.R.layout.city_row);
		cityInput.setAdapter(autoAdapter);

		cityInput.setOnItemClickListener(new AutocompleteItemClickListener(this));

		cityInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	private void setupCityList()
	{
		cityList = (ListView) findViewById(R.id.citylist);

		cityCache = new LocationSearchDao(DatabaseHelper.getInstance(this));

		ArrayList<GeoPlace> defCities = cityCache.getDefaultLocations();

		// With no stored default locations the list gets neither an adapter nor a click listener,
		// so it stays empty.
		if(!defCities.isEmpty())
		{
			cityListAdapter = new CityListAdapter(this, defCities);
			cityList.setAdapter(cityListAdapter);

			cityList.setOnItemClickListener(new LocationItemClickListener(this));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Hides the soft keyboard so it does not stay open once the activity leaves the
		// foreground.
		hideKeyboard(cityInput);
	}

	private void hideKeyboard(EditText editText)
	{
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed()
	{
		// Result code 1 is the same code GeocodeTask sets when no address was found.
		setResult(1);
		finish();
	}

	/**
	 * Suche "Ort" oder "Adresse"
	 * 
	 * @param address
	 */
	void searchCity(String address)
	{

		// Null or empty text never reaches the geocoder; the user sees an error dialog instead.
		if(address != null && address.length() > 0)
		{
			new GeocodeTask(this, this).execute(address);
		}
		else
		{
			getDialogManager().showError(R.string.error_address_not_found);
		}
	}

}
