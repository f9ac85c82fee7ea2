/*
 * Pull-to-refresh listener of the catalogue screen: it hides the grid and asks
 * ProspectListActivity to reload.
 */
package de.evtetra.workflow.offers;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Pull to refresh: the grid is hidden until the first page is back (stopRefreshing shows it).
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final ProspectListActivity owner;
  SwipeRefreshListener(ProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onRefresh() {
    // INVISIBLE rather than GONE keeps the grid's space, so the layout does not jump during the
    // reload.
    owner.gridView.setVisibility(View.INVISIBLE);
    owner.onRefreshRequested();
  }
}
