/*
 * Shows offers another screen left in the app attribute "preloaded.campaigns.list", sorted by
 * distance and without category display. onCreate reads the list once and clears the attribute,
 * and each row tap opens the campaign list for that single offer.
 */
package de.evtetra.workflow.offers;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.workflow.SortOrder;
import de.evtetra.workflow.campaign.CampaignLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for displaying the preloaded list 
 * of offers at the same location
 */
public class OfferSameLocationActivity extends NaviDrawerActivity 
					          implements AdapterView.OnItemClickListener
{
	private List<Entity> offers;

	
	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState config = new NavDrawerState();
		config.setContentLayoutId(R.layout.offer_list);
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
		
		// list items
		final ListView lv = (ListView)findViewById(R.id.list);
		lv.setCacheColorHint(0);    // don't fade out the rows
		lv.setDividerHeight(0);     // no divider between rows
		lv.setOnItemClickListener(this);

		final View locationBarLayout = findViewById(R.id.locationBottomBarRL);
		locationBarLayout.setVisibility(View.GONE);
		
		offers = (List<Entity>)GettingsApp.getInstance().getAttribute("preloaded.campaigns.list");
		// A missing attribute becomes an empty list, so the adapter and onItemClick always have a
		// non-null list.
		if (offers == null)
			offers = new ArrayList<Entity>();
		final OfferRowAdapter adapter = new OfferRowAdapter(this, offers, false, SortOrder.DISTANCE, false);
		
		lv.setAdapter(adapter);
		// The attribute is cleared only after the adapter is set, so the next screen reading it
		// does not get these offers again.
		GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", null);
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
	

	@Override
	public void onItemClick(final AdapterView<?> parent, 
				            final View item, 
				            final int position,
				            final long itemId)
	{
		final ArrayList<Entity> offerItems = new ArrayList<Entity>();
		// Only the tapped offer is passed, so the start index is 0; the entry must be a Listing or
		// the cast fails.
		offerItems.add((Listing)offers.get(position));
		
        CampaignLauncher.launchCampaignList(this, "Premium-Map", true, false, offerItems, 0);
	}
}
