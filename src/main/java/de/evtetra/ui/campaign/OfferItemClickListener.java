/*
 * Opens the tapped offer from the drawer list. It picks the campaign theme from whether a custom
 * theme is active, then launches the campaign list with all offers, starting at the tapped
 * position.
 */
package de.evtetra.ui.campaign;

import android.view.View;
import android.widget.AdapterView;

import com.solidmedia.R;

import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.workflow.campaign.CampaignLauncher;

class OfferItemClickListener implements AdapterView.OnItemClickListener 
{
	final AbstractCampaignFragment fragment;

	OfferItemClickListener(AbstractCampaignFragment fragment)
	{
		this.fragment = fragment;
	}
			
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			
			// Position indexes fragment.offers directly; the adapter was built from a copy of this
			// list in showOfferList.
			Entity entity = fragment.offers.get(position);							
			
			// Entries that are not Listing instances are ignored.
			if ( entity instanceof Listing )
			{

				if ( fragment.drawerActivity.getThemeManager().hasCustomTheme() )
				{
					fragment.drawerActivity.getThemeManager().setCampaignThemeId(R.style.Gettings_Luxus_Black);
				}
				else
				{
					fragment.drawerActivity.getThemeManager().setCampaignThemeId(R.style.Gettings);
				}
				
				
				
				CampaignLauncher.launchCampaignListWithMore(fragment.drawerActivity, fragment.title, true, false, 
						fragment.offers, position, false);						
			}
			
		}
}
