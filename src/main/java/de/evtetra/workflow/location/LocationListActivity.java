/*
 * Shows a preloaded list of places for a selected organization and returns the tapped place to the
 * caller. The list is read from an application attribute, not loaded here. Each row calls
 * selectLocation with its position, which looks up the same list and finishes with RESULT_OK and
 * the place as an extra.
 */
package de.evtetra.workflow.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.Organization;
import de.evtetra.model.Place;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

import java.util.List;

public class LocationListActivity extends NaviDrawerActivity
{
	private ListView locationListView;

	private Organization selectedOrganization;
	
	@Override
	protected TrackingPage getTrackingPage()
	{
		return null;
	}
	
	@Override
	public boolean isCampaignActive()
	{
		return true;
	}

	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState config = new NavDrawerState();
		
		config.setContentLayoutId(R.layout.locations);
		
		return config;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.locationListView = (ListView) findViewById(R.id.loc_list);

		// May be absent; the toolbar title then keeps its default.
		this.selectedOrganization = (Organization) getIntent().getSerializableExtra("selected_organization");

		// Stays null when nothing was preloaded, and the list then shows no rows.
		this.locations = (List<Place>) GettingsApp.getInstance().getAttribute("preloaded.location.list");

		if(locations != null)
		{
			LocationListAdapter aAdapter = new LocationListAdapter(this, this.locations);

			this.locationListView.setAdapter(aAdapter);
		}

		if(selectedOrganization != null)
		{
			setToolbarTitle(selectedOrganization.getName());
		}
	}

	List<Place> locations;

	protected void selectLocation(int position)
	{
		// The adapter wraps this same list, so a row position indexes it directly.
		Place location = this.locations.get(position);
		Intent data = new Intent();

		data.putExtra("selected_location", location);

		setResult(Activity.RESULT_OK, data);

		finish();
	}
}
