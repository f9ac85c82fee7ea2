/*
 * Shows search results for a product term taken from the intent extra "product.search.key" or
 * typed into the search field. While no term is known, isLoadBlocked returns true; performSearch
 * trims and checks the typed text, and startSearch unblocks loading and calls loadWithRadius with
 * the current searchRadius. buildRequest delegates to buildSearchRequest, which combines the last
 * requested location, the count of offers already loaded, the category, the searchTerm field and
 * the id of the channel read from the intent in createNavConfig. An empty result opens an info
 * dialog, and back always closes the screen.
 */
package de.evtetra.workflow.offers;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.CampaignSearchRequest;
import de.evtetra.campaign.ProviderPathRequest;
import de.evtetra.campaign.ProviderRequest;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.workflow.SearchCriteria;

/**
 * Activity for displaying a list of offers
 * found for the search term given in the intent
 */
public class OfferSearchActivity extends OfferListActivity2 
{
	
	private View searchHint;
	EditText searchEditText;
	private String searchTerm;
	/**
	 * True while no usable term exists; set in onCreate and cleared by startSearch.
	 */
	boolean loadBlocked = false;

	
	@Override
	protected ProviderPathRequest buildRequest(final DistanceFilter distanceFilter) 
	{
		return buildSearchRequest(distanceFilter);
	}


	@Override
	protected TrackingPage getTrackingPage() 
	{
		return null;
	}


	@Override
	protected NavDrawerState createNavConfig()
	{
		final NavDrawerState config = new NavDrawerState();
		// currentChannel comes from the intent here; createAdapter and buildSearchRequest need it
		// non-null.
		currentChannel = (SearchCriteria)getIntent().getSerializableExtra("selected_channel");
		// getMenuId supplies the search results layout as the drawer content.
		config.setContentLayoutId(getMenuId());
		config.setFilterDisabled(true);
		return config;
	}


	@Override
	protected String getListType(boolean sponsored) 
	{
		return "SEARCH";
	}
	

	@Override
	protected int getMenuId() 
	{
		return R.layout.search_result_list;
	}
	

	@Override
	protected ListView createListView() 
	{
		return (ListView)findViewById(R.id.list);
	}
	
	
	@Override
	protected LinearLayout getEmptyView() 
	{
		return (LinearLayout)findViewById(R.id.emptyListLL);
	}
	
	

	@Override
	protected BaseOfferAdapter createAdapter() 
	{
		return new OfferRowAdapter(this, getOffers(), false, currentChannel.getSortOrder(), false);
	}

	
	@Override
	public void onCreate(final Bundle bundle) 
	{
		super.onCreate(bundle);
		
		searchTerm = getIntent().getStringExtra("product.search.key");
 		searchEditText = (EditText)findViewById(R.id.editSearch);
		searchHint = findViewById(R.id.searchHint);

		// A blank or whitespace-only term leaves the hint visible and loading blocked until the
		// user searches.
		if (searchTerm != null && searchTerm.trim().length() > 0)
		{
			searchEditText.setText(searchTerm);
			
			searchHint.setVisibility(View.GONE);
			loadBlocked = false;
		}
		else
		{			
			loadBlocked = true;
		}
		
		setupSearchControls();
	}


	
	
	private void setupSearchControls()
	{
		final Button searchButton = (Button)findViewById(R.id.searchBtn);
		if (getThemeManager().hasCustomTheme()) searchButton.setBackgroundResource(R.drawable.white_outline_box);
		else searchButton.setBackgroundResource(R.drawable.blue_outline_box);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
		    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) 
		    {
		        // Only the Done action starts a search; other actions return false so their
		        // default handling runs.
		        if (actionId == EditorInfo.IME_ACTION_DONE) 
		        {
		        	performSearch();
		            return true;
		        }
		        return false;
		    }
		});
		searchButton.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(final View v) 
	        {
	        	performSearch();
	        }
		});
		
		ImageView delete_searchterm = (ImageView)findViewById(R.id.delete_searchterm);
		delete_searchterm.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(final View v) 
	        {
	        	// Clearing the term shows the hint again and reopens the keyboard for a new entry;
	        	// loadBlocked is left unchanged.
	        	showSearchHint();
	        	searchEditText.setText("");
	        	showKeyboard(searchEditText);
	        }
		});

	}


	@Override
	public void onPause() 
	{
		hideKeyboard(searchEditText);
		super.onPause();
	}

	
	@Override
	protected void performSearch() 
	{
		hideSearchHint();
		hideKeyboard(searchEditText);
		// resetSearch runs before the term is checked, so it happens even when the term is then
		// rejected.
		resetSearch();

		String searchTerm = searchEditText.getText().toString();
		
		if(searchTerm != null) 
		{
			// The trimmed length decides: "a " trims to one character and shows the two-character
			// notice, while "tv" goes on to the pattern check.
			if (searchTerm == null || searchTerm.trim().length() < 2)
			{
				getDialogManager().showInfo(R.string.search_2_chars_required);
			}
			else
			{
				// search string must not start with '!' , '%' , '&' , ';' , ':' , ',' , '.' , '(' , ')' , '?'
				searchTerm = searchTerm.trim();
				// The whole trimmed string must match: a first character outside the listed
				// punctuation, a second character from the bracketed class, then any characters
				// except that punctuation.
				if (searchTerm.matches("^[^!%&;:,.()?][a-zA-Z0-9_ -\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc][^!%&;:,.()?]*$"))
				{
					startSearch(searchTerm);
				}
				else 
				{
					getDialogManager().showInfo(R.string.search_invalid_characters);
				}
			}
		}
	}
	
	
	/**
	 * Searches for the term here, from the first page on.
	 */
	void startSearch(String term)
	{
		searchTerm = term;
		loadBlocked = false;
		// A load tried while the screen was blocked left this set.
		requestInFlight = false;
		// true is passed with the current searchRadius; buildSearchRequest later reads the new
		// term from the searchTerm field.
		loadWithRadius(searchRadius, true);
	}


	protected CampaignSearchRequest buildSearchRequest(DistanceFilter distanceFilter) 
	{
    	// The last requested location from preferences must be non-null.
    	final GeoLocation location = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();

    	final double lat = location.getLatitude();
		final double lon = location.getLongitude();
		// offset counts the offers already loaded, so a follow-up request continues after them.
		final int offset = countSearchableOffers();
		final String category = getCategory();
		
		// Uses the searchTerm field: the term from the intent, or the last one passed to
		// startSearch.
		CampaignSearchRequest request = new CampaignSearchRequest(lat, lon, offset, 10, category, searchTerm, 
														 "Full", currentChannel.getChannelId(), searchRadius);
		
		return request;
	}
	

    @Override
	protected void showPremium() 
	{
		// no premium campaign for this search list
	}


 	@Override
	protected void showAnimatedAd() 
	{
		// no animated ad for this search list
	}
    

 	//
 	// define abstract methods
 	//
 	
	@Override
	protected ProviderRequest createSearchRequest() 
	{
		return null;
	}


	@Override
	protected boolean isLoadBlocked() 
	{
		return loadBlocked;
	}


	@Override
	protected void onSearchResult(final CampaignResult2 response) 
	{
		super.onSearchResult(response);
		
		// Checked after the base class has handled the response, so zero searchable offers means
		// the search found nothing.
		if (countSearchableOffers() == 0) showNoResultsInfo();
	}
	

	//
	// private helper methods
	//
	
		
	private void showNoResultsInfo() 
	{
		// show no search results title
		getDialogManager().showInfo(R.string.no_search_results_headline, new SearchReadyListener(this));
	}

	
	final void showSearchHint() 
	{
		searchHint.setVisibility(View.VISIBLE);
    }
    

	private void hideSearchHint() 
	{
		searchHint.setVisibility(View.GONE);
    }   
	

	private void hideKeyboard(EditText editText) 
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}


	private void showKeyboard(EditText editText) 
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}


	@Override
	protected void setCurrentLocation(GeoLocation currentLocation) 
	{
		//NoUI
	}


	@Override
	public boolean isBackBlocked() 
	{
		// Back always closes this screen and reports the event as handled.
		finish();
		return true;
	}
}
