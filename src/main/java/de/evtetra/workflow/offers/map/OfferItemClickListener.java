/*
 * Handles taps in a list of offers. For a Listing row, it sets the campaign theme to
 * Gettings_Luxus_Black when the theme manager has a custom theme and to Gettings otherwise. It
 * then launches the campaign list at the tapped position. Rows of any other type are ignored.
 */
package de.evtetra.workflow.offers.map;

import android.view.View;
import android.widget.AdapterView;

import com.solidmedia.R;

import de.evtetra.model.Listing;
import de.evtetra.workflow.campaign.CampaignLauncher;

import java.util.ArrayList;

class OfferItemClickListener implements AdapterView.OnItemClickListener {

	final MapActivity activity;
	private final ArrayList offers;


	OfferItemClickListener(MapActivity activity, ArrayList offers) {
		this.activity = activity;
		this.offers = offers;
	}

	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {

		if ( offers.get( position ) instanceof Listing ) {
			if ( activity.getThemeManager().hasCustomTheme() )
				activity.getThemeManager().setCampaignThemeId( R.style.Gettings_Luxus_Black );
			else
				activity.getThemeManager().setCampaignThemeId( R.style.Gettings );

			CampaignLauncher.launchCampaignListWithMore( activity, "map", true, false, offers, position, false );
		}
	}
}
