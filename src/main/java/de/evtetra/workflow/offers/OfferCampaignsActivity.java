package de.evtetra.workflow.offers;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.workflow.campaign.CampaignLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for displaying the preloaded list 
 * of offers of a given campaign
 */
public class OfferCampaignsActivity extends NaviDrawerActivity 
{
	private ListView listView;
	private Listing campaign;
	private ArrayList<Entity> offers;
	
	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState config = new NavDrawerState();
		config.setContentLayoutId(R.layout.offer_list);
		config.setFilterDisabled(true);
		return config;
	}
	
	
	@Override
	protected TrackingPage getTrackingPage() 
	{
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(final Bundle bundle) 
	{
		super.onCreate(bundle);
		
		// get campaign info starting this activity
		campaign = (Listing) getIntent().getSerializableExtra("campaign");
		
		// set title 
		setToolbarTitle(campaign.getRatingInfo().getName());

		// list items
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(new CampaignItemClickListener(this));

		// hide location bar, since we don't need it here
		final View locationBarLayout = findViewById(R.id.locationBottomBarRL);
		locationBarLayout.setVisibility(View.GONE);
		
		// process prefetched campaign list
		List<Entity> campaigns = (List<Entity>)GettingsApp.getInstance().getAttribute("preloaded.campaigns.list");
		// The preloaded list is taken once and the shared attribute is cleared right away, so no
		// later screen shows the same list. A recreated activity then finds null and shows no
		// list.
		GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", null);
		
		if (campaigns != null)
		{
			// The cast assumes the producer stored an ArrayList; any other List type throws
			// ClassCastException here.
			showOffers((ArrayList<Entity>)campaigns);
		}
	}


	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	// callback for offer clicks
	protected void openCampaign(int offerIndex)
	{
		// Passes the whole list with the clicked index so the launcher gets every offer and the
		// position to start at. The offers field stays null until showOffers has run.
		CampaignLauncher.launchCampaignList(this, "List-Entry", true, false, this.offers, offerIndex);
	}

	/**
	 * Renders the list of found offers 
	 */
	private void showOffers(ArrayList<Entity> offers)
	{
		this.offers = offers;
		// Uses the app's current channel, which must be non-null here.
		OfferRowAdapter adapter = new OfferRowAdapter(this, this.offers, false, GettingsApp.getInstance().getCurrentChannel().getSortOrder(), GettingsApp.getInstance().getCurrentChannel().isCategoryDisplayEnabled());
		listView.setAdapter(adapter);
	}
}
