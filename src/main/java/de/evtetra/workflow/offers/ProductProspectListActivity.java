/*
 * Lists the content items of a single product's campaign. onCreate either appends the list passed
 * in the "product_list" extra or, when none came, sends a CampaignDetailRequest for the selected
 * product's campaign id through CampaignLoader with CampaignResultListener. collectProspectItems
 * flattens the prospect promotions of the campaign field into one list, tagging each item with the
 * place name and organization id, and createTrackingPage reads the same field, so both need
 * campaign to be set first. Search-driven loading is switched off: createSearchRequest and
 * buildRequest return null, onSearchResult does nothing and swipe-to-refresh is disabled.
 */
package de.evtetra.workflow.offers;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignDetailRequest;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.ProviderPathRequest;
import de.evtetra.campaign.ProviderRequest;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Campaign;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.Section;
import de.evtetra.utils.UiUtils;

import java.util.ArrayList;

public class ProductProspectListActivity extends OfferListActivity2
{
    ArrayList<Entity> prospects;
	Listing campaign = null; 
	private ContentItem product;
	private boolean loadBlocked = false;
	
	
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) 
    {
    	// Returning false keeps the options menu from being shown.
    	return false;
    }
    
    
    @Override
	public int getMenuId() 
    {
		return R.layout.offer_list;
	}
    

    @Override
    protected ListView createListView() 
    {
    	return (ListView)findViewById(R.id.list);
    }


	@Override
	protected BaseOfferAdapter createAdapter() 
	{
		return new OfferRowAdapter(this, getOffers(), false, currentChannel.getSortOrder(), false);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(final Bundle bundle) 
	{
		super.onCreate(bundle);
		
		// get product list and selected product from intent
		prospects = (ArrayList<Entity>)getIntent().getSerializableExtra("product_list");
		product = (ContentItem)getIntent().getSerializableExtra("selected_product");
		
		// Without a passed list, product must be non-null; its distance goes in as the maxCount
		// argument, which loadProspects does not put into the request.
		if (prospects == null) loadProspects(product.getCampaignId(), product.getDistance());
		else appendOffers(prospects);
		
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.offer_list_swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false);
	}


	@Override
	protected boolean isLoadBlocked() 
	{
		return loadBlocked;
	}


	@Override
	protected void onSearchResult(final CampaignResult2 response) 
	{
	}


    @Override
	protected void showPremium() 
	{
		// no premium campaign for this service
	}

 	@Override
    protected void showAnimatedAd()
    {
		// no animated ads for this service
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
	protected String getListType(boolean sponsored) 
	{
		return "PRODUCT_LIST";
	}


	@Override
	protected ProviderPathRequest buildRequest(final DistanceFilter distanceFilter) 
	{
		return null;
	}


	@Override
	protected TrackingPage getTrackingPage() 
	{
		return null;
	}


	final TrackingPage createTrackingPage() 
	{
    	final TrackingPage tracking = new TrackingPage(TrackingScreen.Activity_Product_List, campaign, getThemeManager().hasCustomTheme(), this);
		
		// campaign must be non-null; the item count is set from the first prospect's index only
		// when one is found.
		final Campaign promotion = UiUtils.findFirstProspect(campaign.getPromotions());
    	if (null != promotion) tracking.setItemCount(promotion.getIndex()); 
 
		return tracking;
	}
    
	
	//
	// private methods
	//

	/**
	 * Search for prospects within this business by requesting the service
	 */
	private void loadProspects(final int campaignId, final int maxCount) 
	{
		// set the detail request
		final CampaignLoader loader = getServiceFactory().newCampaignLoader();
		final GeoLocation location = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();

    	final double lat = location.getLatitude();
		final double lon = location.getLongitude();
		
		// Only campaignId goes into the request, with the position taken from the last stored
		// location.
		CampaignDetailRequest request = new CampaignDetailRequest(lat, lon, campaignId);
		// The answer is handled by CampaignResultListener, which receives this activity.
		loader.load(request, new CampaignResultListener(this));
	}
	

	public void showLoadError(final String message)
	{
		// Errors show a dialog whose callback is a SearchCallback2 bound to this activity.
		getDialogManager().showError(message, new SearchCallback2(this));
	}

	
	@Override
	public void onBackPressed()
	{
		// Back simply finishes, skipping the base class's back handling.
		this.finish();
	}


	final ArrayList<Entity> collectProspectItems() 
	{
		final ArrayList<Entity> offers = new ArrayList<Entity>(); 
		
		// Returns an empty list when campaign or its promotions are missing.
		if (null != campaign && null != campaign.getPromotions())
		{
			// collect the items of all prospects
			for (final Campaign prospect:campaign.getPromotions())
			{
				// Non-prospect promotions and those without sections are skipped; for example, two
				// prospects with 3 and 2 items give 5 entries.
				if (prospect.isProspect() && prospect.getSections() != null)
				{
					for (final Section section:prospect.getSections())
					{
						if (section.getItems() != null)
						{
							for (final ContentItem item:section.getItems())
							{
								// The place is optional, but getRatingInfo() must be non-null for
								// every item collected.
								if (null != this.campaign.getPlace()) 
								{
									item.setTerms(this.campaign.getPlace().getName());
								}
								item.setOrganizationId(this.campaign.getRatingInfo().getId());
								offers.add(item);
							}							
						}
					}
				}
			}
		}

		return offers;
	}


	@Override
	protected void setCurrentLocation(GeoLocation currentLocation) 
	{
	}


	@Override
	protected LinearLayout getEmptyView() 
	{
		// This list has no empty-state view.
		return null;
	}
}
