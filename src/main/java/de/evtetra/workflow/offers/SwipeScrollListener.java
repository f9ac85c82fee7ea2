/*
 * Scroll listener of the catalogue grid that drives paging and the tracking of seen items through
 * ProspectListActivity.
 */
package de.evtetra.workflow.offers;

import android.widget.AbsListView;

/**
 * Requests the next page when the end of the grid comes into view, and tracks the visible items
 * when scrolling stops.
 */
class SwipeScrollListener implements AbsListView.OnScrollListener {
  final ProspectListActivity owner;
  SwipeScrollListener(ProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onScroll(AbsListView view, int first, int visibleCount, int total) {
    // loadProspects sends nothing once a page came back empty.
    if (total > 0 && first + visibleCount >= total && !owner.fetching) {
      owner.loadProspects();
    }
  }
  @Override
  public void onScrollStateChanged(AbsListView view, int state) {
    if (state == SCROLL_STATE_IDLE) {
      owner.trackVisibleItems();
    }
  }
}
