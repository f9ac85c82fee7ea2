/*
 * Routes an OffersResult to the owning list activity. Both outcomes attach its empty view and call
 * onListingsResult or onListingsFailed, and only then clear requestInFlight, so the flag stays set
 * while the handler runs.
 */
package de.evtetra.workflow.offers;

import de.evtetra.campaign.CampaignListener;
import de.evtetra.campaign.OffersResult;

class ProspectResultListener implements CampaignListener {
  final OfferListActivity2 owner;
  ProspectResultListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onFailure(OffersResult f) {
    onFailed(f);
  }
  @Override
  public void onSuccess(OffersResult f) {
    onLoaded(f);
  }
  public void onLoaded(OffersResult result) {
    owner.listView.setEmptyView(owner.getEmptyView());
    owner.onListingsResult(result);
    owner.requestInFlight = false;
  }
  public void onFailed(OffersResult result) {
    owner.listView.setEmptyView(owner.getEmptyView());
    owner.onListingsFailed(result);
    owner.requestInFlight = false;
  }
}
