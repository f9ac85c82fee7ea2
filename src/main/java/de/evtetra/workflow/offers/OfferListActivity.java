/*
 * Runs the main offer list on top of OfferListActivity2. onCreate wires the location, city-search
 * and product-search controls to this activity as click listener, and createSearchRequest builds
 * each page request for the current channel from the count of searchable offers already shown plus
 * an optional radius. Premium and animated list ads are requested through JsonTrackRequest and
 * answered by PremiumCampaignListener and ListAdListener. currentChannel is shared by these
 * methods; when it is null they fall back to the app-wide channel and call logout() if that is
 * absent too. Location updates refresh the list only when the location changes, and back presses
 * close open search panels before the quit prompt.
 */
package de.evtetra.workflow.offers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.campaign.JsonTrackRequest;
import de.evtetra.campaign.ProviderPathRequest;
import de.evtetra.campaign.ProviderRequest;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.views.CustomEditTextView;
import de.evtetra.workflow.OfferLoader;

import java.util.List;
import java.util.Random;

@SuppressWarnings("deprecation")
public class OfferListActivity extends OfferListActivity2  
{
	public static final String TAG = OfferListActivity.class.getSimpleName();
	
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		((Button)findViewById(R.id.get_current_location_btn)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.btn_search_location)).setOnClickListener(this);
		// locationText, cityAutoCompleteLayout, locationBottomBarRL, searchLayout, searchButton
		// and searchField are inherited fields; onBackPressed later checks the visibility of
		// cityAutoCompleteLayout and searchLayout.
		locationText = (TextView)findViewById(R.id.txtLocation);
		
		cityAutoCompleteLayout = findViewById(R.id.cityAutoCompleteLayout);
		locationBottomBarRL = findViewById(R.id.locationBottomBarRL);
		// The bottom location bar is made visible here, whereas the campaign and same-location
		// lists hide it.
		locationBottomBarRL.setVisibility(View.VISIBLE);
		
		// setup search layout components
		searchLayout = findViewById(R.id.searchLayout);
		searchButton = (ImageButton)findViewById(R.id.btn_search_product);
		searchButton.setOnClickListener(this);
		
		// set search image
		if (getThemeManager().hasCustomTheme()) searchButton.setImageResource(R.drawable.button_actionbar_search_luxus);
		else           searchButton.setImageResource(R.drawable.button_actionbar_search);
		
		// searchfield
		searchField = (CustomEditTextView)findViewById(R.id.searchET);
		
		if (getThemeManager().hasCustomTheme())
		{
			final Drawable backgroundDrawable = searchField.getBackground();
			// With a custom theme the search field's background drawable is tinted white; SRC_ATOP
			// keeps the drawable's shape and replaces its colour.
			backgroundDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		}
		// Keyboard actions in the search field go to SearchEditorActionListener2, which receives
		// this activity.
		searchField.setOnEditorActionListener(new SearchEditorActionListener2(this));
		
		// add action bar
		setupSearch();
		
		// enable nested scrolling for the list
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) createListView().setNestedScrollingEnabled(true);
		
		// The custom theme uses medium grey for the location text and the default theme black,
		// matching the search icon choice above.
		if (getThemeManager().hasCustomTheme()) locationText.setTextColor(getResources().getColor(R.color.grey_medium));
		else           locationText.setTextColor(getResources().getColor(R.color.black));

		// start loading right away if the intent asks for it
		if (getIntent().getBooleanExtra("load_geofences", false)) refreshGeofencesIfStale();
	}


	@Override
	protected String getListType(boolean fullscreen) 
	{
		// Labels the list for the base class: a fullscreen request counts as "LIST_SPONSORED", any
		// other as "List-Entry".
		return fullscreen ? "LIST_SPONSORED" : "List-Entry";
	}
	

	@Override
	protected boolean isLoadBlocked() 
	{
		// Loading is never blocked on this screen, unlike the search list, which blocks until a
		// term is set.
		return false;
	}
	

	@Override
	public int getMenuId() 
	{
		return R.layout.offer_list;
	}
	

	@Override
	@SuppressLint("NewApi")
	protected ListView createListView() 
	{
		return (ListView)findViewById(R.id.list);
	}


	@Override
	protected BaseOfferAdapter createAdapter() 
	{
		// Builds the row adapter over the base class's offer list, with sort order and category
		// display taken from currentChannel, which must be non-null when this runs.
		return new OfferRowAdapter(this, getOffers(), true, currentChannel.getSortOrder(), currentChannel.isCategoryDisplayEnabled());
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
   
		// A result that is neither cancelled nor for request 1225 is treated as an error, and
		// result code 1 shows a toast; otherwise, when an intent came back, its extras carry the
		// chosen place. For example, resultCode 1 with requestCode 7 shows the toast, while a
		// cancelled result with an intent takes the location branch.
		if (RESULT_CANCELED != resultCode && 1225 != requestCode)
		{
			// handle error
			if (1 == resultCode)
			{
				Toast.makeText(this, "Adresse konnte nicht gefunden werden", Toast.LENGTH_SHORT).show();
			}
		}
		else if (null != intent)
		{
			// The extras lat, lon, time and name become a Location, so getExtras() must be
			// non-null here.
			final Location location = new Location("gps");
			location.setLatitude(intent.getExtras().getDouble("lat"));
			location.setLongitude(intent.getExtras().getDouble("lon"));
			location.setTime(intent.getExtras().getLong("time"));

			// The new location replaces the shared currentLocation and is persisted through
			// settings, with the request source marked as manual.
			currentLocation = new GeoLocation(location);
			currentLocation.setProvider(intent.getExtras().getString("name"));

			settings.saveLastRequestedLocation(currentLocation);
			settings.setLastLocation(intent.getExtras().getString("name"));
			settings.setReqSource("manual");
		}
	}
	

	/**
	 * Call the server to show a sponsored premium listing for this location
	 */
	@Override
    protected void showPremium()
    {
		final JsonTrackRequest loader = getServiceFactory().newJsonTrackRequest();
		
		// Falls back to the app-wide channel when none is set; logout() is called when
		// that is absent too.
		if (null == currentChannel)
		{
			currentChannel = GettingsApp.getInstance().getCurrentChannel();		

	        if (null == currentChannel)
	        {
	        	logout();
	        }
		}
		
		// execute request to load the premium campaigns
		loader.send(OfferLoader.buildOfferRequest(currentChannel), new PremiumCampaignListener(this));
    }
	
	
	/**
	 * Check if there are preloaded premium campaigns and show a random one
	 */
	@SuppressWarnings("unchecked")
	protected boolean showPremiumCampaign()
	{
        boolean hasPremiumCampaigns = false;
		// The preloaded premium campaigns are read from the app attribute without clearing it, so
		// repeated calls can pick again from the same list.
		final List<Entity> preloadedPremiumCampaigns = (List<Entity>)GettingsApp.getInstance().getAttribute("preloaded.campaign.premium");
		
		if (null != preloadedPremiumCampaigns)
		{
	        if (preloadedPremiumCampaigns.size() > 0)
	        {
				// Returns true as soon as the list is non-empty, even when the picked entry is
				// null and nothing is shown.
				hasPremiumCampaigns = true;
	
		        // The random index runs from 0 to size-1, so with three entries it is 0, 1 or 2;
		        // entries must be Listing instances or the cast fails.
		        final Listing premiumOffer = (Listing)preloadedPremiumCampaigns.get(new Random().nextInt(preloadedPremiumCampaigns.size()));
	    		
		        if (null != premiumOffer)
		        {
		        	showPremiumOffer(premiumOffer);
		        }
	        }
		}

		return hasPremiumCampaigns;
	}
	

 	@Override
    protected void showAnimatedAd()
    {
		final JsonTrackRequest loader = getServiceFactory().newJsonTrackRequest();
		
		// Unlike showPremium, this uses the app-wide channel directly, with no fallback through
		// currentChannel.
		loader.send(OfferLoader.buildListingRequest(GettingsApp.getInstance().getCurrentChannel()), new ListAdListener(this));
    }
    
	
	@Override
	public void onBackPressed() 
	{
		// Back closes the city search first, then the product search, and only with both hidden
		// reaches the base class.
		if (cityAutoCompleteLayout.getVisibility() == View.VISIBLE)
		{
			closeCitySearch();
		}
		else if (searchLayout.getVisibility() == View.VISIBLE)
		{
			closeSearch();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	
	@Override
	public boolean isBackBlocked() 
	{
		if (super.isBackBlocked()) return true;
		
		// When the base class does not consume back, show the quit confirmation; the event is
		// always reported as handled.
		confirmQuit();
		
		return true;
	}
	

	@Override
    public void setCurrentLocation(final GeoLocation location)
    {
		if (null != location)
		{
			// The header text is updated on the UI thread, so this method can be called from a
			// thread other than the UI thread.
			runOnUiThread(new HeaderTitleUpdater(this, location));
			// Compared before the assignment: the list refreshes only when the new location
			// differs from currentLocation, which must be non-null here.
			final boolean locationEquals = currentLocation.equals(location);
			currentLocation = location;
			
			if (!locationEquals) onRefreshRequested();
		}
    }


	@Override
	protected ProviderRequest createSearchRequest() 
	{
		// offset is the number of searchable offers already loaded, so the next request continues
		// after them.
		int offset = countSearchableOffers();
		
		if (null == currentChannel)
		{
			currentChannel = GettingsApp.getInstance().getCurrentChannel();		
	        
	        if (null == currentChannel)
	        {
	        	logout();
	        	return null;
	        }
		}
		
		// Channels with the distance slider send its radius (kept in metres, sent in km); all others send -1.
		int radiusKm = currentChannel.isDistanceSliderEnabled() ? GettingsApp.getInstance().getPreferences().getOfferListRadius() / 1000 : -1;

		// Worked example: a stored radius of 5000 gives 5 and 1500 gives 1, as integer division
		// truncates.
		return OfferLoader.buildRequest(currentChannel, offset, radiusKm);
	}


	@Override
	protected ProviderPathRequest buildRequest(DistanceFilter filter) 
	{
		return null;
	}
	

	//
	// Options Menu
	//

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();

		// The custom theme picks the luxus action-bar menu; other themes get the standard one.
		if (getThemeManager().hasCustomTheme())
		{
			inflater.inflate(R.menu.actionbar_listview_luxus, menu);
		}
		else
		{
			inflater.inflate(R.menu.actionbar_listview, menu);
		}

		final MenuItem menuItem = menu.findItem(R.id.action_map);

		 // The map action is shown only when mapEnabled; without a current channel it keeps
		 // its menu default.
		 if (null != menuItem && null != GettingsApp.getInstance().getCurrentChannel())
		 {
			 menuItem.setVisible(GettingsApp.getInstance().getCurrentChannel().isMapEnabled());
		 }

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = true;
		
		switch(item.getItemId())
		{
			// The map item is consumed here with result left true; all other items go to the base
			// class.
			case R.id.action_map: 
				{
					// show the offers on the map
					openMap();
					break;
				}
				
			default: result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}


	@Override
	protected LinearLayout getEmptyView() 
	{
		return (LinearLayout)findViewById(com.solidmedia.R.id.emptyListLL);
	}
}
