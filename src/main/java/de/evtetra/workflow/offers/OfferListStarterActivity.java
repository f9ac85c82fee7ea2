package de.evtetra.workflow.offers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solidmedia.R;

import de.evtetra.application.CategoryManager;
import de.evtetra.application.CategoryManagerImpl;
import de.evtetra.application.GettingsApp;
import de.evtetra.application.LoginProgressTracker;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.workflow.OfferLoader;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.SplashBaseActivity;
import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;
import de.evtetra.workflow.offers.map.MapActivity;

/**
 * Splash screen that opens the offer list, map, prospect list or
 * fullscreen ads for the channel given in the starting URI
 */
public class OfferListStarterActivity extends SplashBaseActivity 
{
	private CategoryManager categoryManager;
	public final String tagParam = "tag";
    public final String viewParam = "view";
    public final String mapViewValue = "map";
    public final String categoryParam = "category";
    private boolean showMap = false;
    /**
     * Stays "standard" unless the URI has exactly one path segment.
     */
    private String channelType = "standard"; 
    
    @Override
	protected TrackingPage getTrackingPage() 
    {
		return null;
	}
	
	
    @Override 
    protected void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
    }


    @Override
    protected void onSplashFinished() 
    {
    	categoryManager = CategoryManagerImpl.getInstance();
    	// A null URI makes the block below throw; the catch shows the message and startup goes on
    	// with the defaults.
    	final Uri uri = getIntent().getData(); 
    	
    	try
    	{
    		// Only a single segment selects the channel: "/luxury" gives "luxury", "/a/b" keeps
    		// "standard".
    		if (uri.getPathSegments().size() == 1) 
    		{
    			channelType = uri.getPathSegments().get(0);
    		}
    		
    		final String viewMode = uri.getQueryParameter(viewParam);
    		
    		if (null != viewMode && viewMode.equals(mapViewValue)) showMap = true;
    		
    		final String categories = uri.getQueryParameter(categoryParam);
    		
			// The raw query value is handed over unparsed.
			if (null != categories) categoryManager.setSubCategories(categories);
    	}
    	catch (final Exception e)
    	{
    		showMessage(e.getMessage());
    	}

		// Clears every preloaded list so the screens opened below start without results from an
		// earlier run.
		GettingsApp.getInstance().putAttribute("preloaded.campaigns.list"         , null);
		GettingsApp.getInstance().putAttribute("preloaded.campaign.listad"        , null);
		GettingsApp.getInstance().putAttribute("preloaded.campaign.map.premium"   , null);
		GettingsApp.getInstance().putAttribute("preloaded.campaign.premium"       , null);

		// start right away when logged in, else load the app config first
		if (isLoggedIn())
		{
			startOfferActivity();
		}
		else 
		{
			loadAppConfig();
		}
    }

    
	//
	// private methods
	//
	
	
	private void loadAppConfig() 
	{
		// load app config
		final LoginProgressTracker loginProgress = new LoginProgressTracker(this);
		loginProgress.start(new StartupCallback(this));
    }
	
	
	/**
	 * opens the list activity for the selected channel
	 */
    final void startOfferActivity()
    {
    	if (channelType.equals("luxury"))
    	{
    		// The style is applied before the next activity is started, so that activity opens
    		// with it.
    		getThemeManager().setThemeId(R.style.Gettings_Luxus);
    	}
    	else
    	{
    		getThemeManager().setThemeId(R.style.Gettings_NoActionBar);
    	}
    	
		// find the channel for the given type and set it as the current one
		final SearchCriteria channel = GettingsApp.getInstance().getChannelById(channelType); 
		// getChannelById must return a channel for channelType, since isCategoryFilterEnabled() is called
		// on it below.
		GettingsApp.getInstance().setCurrentChannel(channel);

		OfferLoader.start(this, channel, false);
    	
		// build intent for list activity
		final Intent i;
		
		// The map view takes priority over the channel type; prospects and fullsize channels get
		// their own screens.
		if (showMap)
		{
			i = newIntent(MapActivity.class);
		}
		else if (channelType.equals("prospects"))
		{
			i = newIntent(ProspectListActivity.class);
		}
		else if (channelType.equals("fullsize"))
		{
			i = newIntent(FullscreenAdSlidingActivity.class);
		}
		else
		{
			i = newIntent(OfferListActivity.class);
		}
		
		i.putExtra("selected_channel", channel);
		i.putExtra("disable_filter", !channel.isCategoryFilterEnabled());
		// Clearing the task means back from the opened screen leaves the app instead of returning
		// to this splash.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
    }
}
