/*
 * Starts a product view from an incoming link once the splash phase ends. onSplashFinished parses
 * the ids from the link. When the user is logged in it loads the campaign at once; otherwise it
 * first waits for login through LoginProgressTracker and StartupCallback, which calls openProduct
 * when ready. openProduct requests the campaign details near the last requested location and hands
 * the result to ProductCampaignCallback. That callback fills the campaign, campaignItems and
 * selectedIndex fields and uses findProduct and getCampaignItems to walk the loaded campaign.
 */
package de.evtetra.workflow.product;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignDetailRequest;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.application.GettingsApp;
import de.evtetra.application.LoginProgressTracker;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Campaign;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.Section;
import de.evtetra.workflow.SplashBaseActivity;

import java.util.ArrayList;

/**
 * Opens a product from a deep link with three path segments: the first one holds
 * the product id, the last one the campaign id.
 */
public class ProductDetailStarterActivity extends SplashBaseActivity {

	@Override
	protected TrackingPage getTrackingPage()
	{
		// No tracking page for this starter screen; the product view is tracked through
		// trackProductView.
		return null;
	}

	/**
	 * Set by ProductCampaignCallback after loading. While it is null, findProduct returns null and
	 * getCampaignItems returns an empty list.
	 */
	Listing campaign = null;
	
	ArrayList<Entity> campaignItems = null;
	
	/**
	 * Position of the requested product within campaignItems, passed to the slider.
	 */
	int selectedIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);
		
	}
	

	@Override
	protected void onSplashFinished() {
		
		Uri data = getIntent().getData();
		
		int campaignId = 0;
		int productId = 0;
		int listId = -1;
		String source = null;
		
		
		try {
			
			// Ids are read only when the path has exactly three segments; e.g. 123/x/45 gives
			// product 123 and campaign 45. Any other count leaves both at 0.
			if (data.getPathSegments().size() == 3) {
				campaignId = Integer.parseInt(data.getPathSegments().get(data.getPathSegments().size()-1));
				productId = Integer.parseInt(data.getPathSegments().get(data.getPathSegments().size()-3));
			}
			String lid = data.getQueryParameter("lid");
			if (!TextUtils.isEmpty(lid)) {
				// lid is optional; -1 marks it as absent, so openProduct builds the request
				// without a list id.
				listId = Integer.parseInt(lid);
			}
			source = data.getQueryParameter("source");
			
			} catch (Exception ex ) {
				// A non-numeric segment or lid throws here. The message is shown, and loading
				// still goes ahead with whatever ids were parsed before the failure.
				showMessage(ex.getMessage());
			}
	
		
		if ( isLoggedIn() ) {
			openProduct(campaignId, productId, listId, source);
		} else {
			startWhenReady(campaignId, productId, listId, source);
		}
	}
	
	private void startWhenReady(final int campaignId, final int productId, final int listId, final String source)
	{
		
		LoginProgressTracker tracker = new LoginProgressTracker(this);
						
		// StartupCallback sends the session start and then calls openProduct once login is ready.
		tracker.start(new StartupCallback(this, campaignId, productId, listId, source) );
		
	}	
	
	
	
	final void openProduct(final int campaignId, final int productId, final int listId, String source) {
		
		
		CampaignLoader campaignLoader = this.getServiceFactory().newCampaignLoader();			
		
		// The request position comes from the last location stored in preferences.
		GeoLocation loc = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
		final double lat = loc.getLatitude();
		final double lon = loc.getLongitude();
		
		CampaignDetailRequest cr;
		if (listId != -1 ) {
			 cr = new CampaignDetailRequest(lat, lon, campaignId, listId);
		} else {
			 cr = new CampaignDetailRequest(lat, lon, campaignId);
		}
		
		campaignLoader.load(cr,  new ProductCampaignCallback(this, productId, campaignId, source));
		
	}
	

	/**
	 * Searches only prospect promotions, in promotion, section and item order, and returns the
	 * first item with the matching id. Null section or item lists are skipped, and null comes back
	 * when nothing matches.
	 */
	ContentItem findProduct( int productId )
	{
		
		if ( campaign == null ) return null;
		if ( campaign.getPromotions() == null ) return null;
		
		for (final Campaign camp : campaign.getPromotions() )
		{
			if ( camp.isProspect() == false ) continue;
			if (camp.getSections() == null ) continue;
			
			for ( final Section sec : camp.getSections() ) {
				
				if ( sec.getItems() == null ) continue;
				
				for ( ContentItem itm : sec.getItems() )
				{
					if ( itm.getId() == productId )
					{
						return itm;
					}
				}

			}
			
		}
		
		
		return null;
		
	}
	

	/**
	 * Flattens the items of the same prospect promotions in the same order as findProduct, so an
	 * item found there is also in this list. Returns an empty list, not null, when nothing is
	 * loaded.
	 */
	final ArrayList<Entity> getCampaignItems()
	{
		ArrayList<Entity> list = new ArrayList<Entity>();
		
		if ( campaign == null ) return list;
		if ( campaign.getPromotions() == null ) return list;
		
		for (final Campaign camp : campaign.getPromotions() )
		{
			if ( camp.isProspect() == false ) continue;
			if (camp.getSections() == null ) continue;
			
			for ( final Section sec : camp.getSections() ) {
				
				if ( sec.getItems() == null ) continue;
				
				list.addAll( sec.getItems() );
			}
			
		}
				
		return list;
		
	}
	
	public void trackProductView(ContentItem item, String source )
	{
		final TrackRequest trackRequest = getServiceFactory().newTrackRequest();		
		// Sent as a View event with the Detail label and the source taken from the link.
		final TrackEventBody body = new TrackEventBody( "View",  item, "Detail", source );
		trackRequest.send( new TrackEndpoint() , body );
	}	
	
}
