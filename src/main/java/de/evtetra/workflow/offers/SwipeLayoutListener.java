/*
 * Global layout listener that sizes the grid's cells from the grid's measured width.
 */
package de.evtetra.workflow.offers;

import android.view.ViewTreeObserver;

/**
 * Once the grid is laid out, its cells get a height of 4/3 of the column width. Runs once per
 * registration.
 */
class SwipeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ProspectListActivity owner;
  SwipeLayoutListener(ProspectListActivity owner) {
    this.owner = owner;
  }
  @SuppressWarnings("deprecation")
  @Override
  public void onGlobalLayout() {
    // Removed first, so the new height set below, which lays the grid out again, does not call
    // back here.
    owner.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    int columns = owner.gridView.getNumColumns();
    if (columns > 0 && owner.gridView.getWidth() > 0) {
      // Integer division: a width of 1000 with 2 columns gives 500, then 500 / 3 = 166, then 166 *
      // 4 = 664; computing 500 * 4 / 3 would give 666.
      owner.adapter.setColumnHeight(owner.gridView.getWidth() / columns / 3 * 4);
    }
  }
}
