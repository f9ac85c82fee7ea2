/*
 * Routes a list search result to the owning activity: success goes to onSearchResult and failure
 * to onSearchFailed. Afterwards, in both cases, a pull-to-refresh that is still spinning is
 * stopped. The list, which RefreshListener makes invisible, is then shown again.
 */
package de.evtetra.workflow.offers;

import android.view.View;

import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

class ListResultListener implements CampaignListCallback {
  final OfferListActivity2 owner;
  ListResultListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onFailure(CampaignResult2 f) {
    onFailed(f);
  }
  @Override
  public void onSuccess(CampaignResult2 f) {
    onLoaded(f);
  }
  public void onLoaded(CampaignResult2 result) {
    owner.onSearchResult(result);
    if (owner.swipeRefresh != null && owner.swipeRefresh.isRefreshing()) {
      owner.swipeRefresh.setRefreshing(false);
      owner.listView.setVisibility(View.VISIBLE);
    }
  }
  public void onFailed(CampaignResult2 result) {
    owner.onSearchFailed(result);
    if (owner.swipeRefresh != null && owner.swipeRefresh.isRefreshing()) {
      owner.swipeRefresh.setRefreshing(false);
      owner.listView.setVisibility(View.VISIBLE);
    }
  }
}
