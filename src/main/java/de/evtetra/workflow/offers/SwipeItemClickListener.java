/*
 * Item click listener of the catalogue grid that hands the whole item list and the tapped position
 * to CampaignLauncher.
 */
package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.AdapterView;

import de.evtetra.workflow.campaign.CampaignLauncher;

// opens the clicked catalogue in the slider of the grid's items
class SwipeItemClickListener implements AdapterView.OnItemClickListener {
  final ProspectListActivity owner;
  SwipeItemClickListener(ProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
    // owner.items is the same list the adapter shows, so the position indexes the tapped
    // catalogue.
    CampaignLauncher.launchCampaignList(owner, "Catalog-Entry", false, false, owner.items, position);
  }
}
