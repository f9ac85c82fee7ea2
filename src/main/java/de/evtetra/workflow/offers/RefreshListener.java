/*
 * Pull-to-refresh handler for the offer list: detaches the empty view, hides the list and clears
 * the offers. It then resets the adapter and loads again, re-shows the premium header when present
 * and marks a refresh as pending.
 */
package de.evtetra.workflow.offers;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final OfferListActivity2 owner;
  RefreshListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onRefresh() {
    owner.listView.setEmptyView(null);
    owner.listView.setVisibility(View.INVISIBLE);

    owner.offers.clear();
    owner.setLoadRequested(true);

    owner.adapter.reset();
    owner.loadMore();

    if (owner.premiumHeader != null) owner.showPremium();
    owner.refreshPending = true;
  }
}
