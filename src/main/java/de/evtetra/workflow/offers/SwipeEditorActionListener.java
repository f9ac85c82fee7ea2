/*
 * Editor action listener of the catalogue screen's search field, turning the IME search action
 * into ProspectListActivity.performSearch.
 */
package de.evtetra.workflow.offers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// the search key of the keyboard opens the search results
class SwipeEditorActionListener implements TextView.OnEditorActionListener {
  final ProspectListActivity owner;
  SwipeEditorActionListener(ProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Only the Search action is handled; Done, Go and the others return false, so the field's
    // default handling still runs.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      owner.performSearch();
      handled = true;
    }
    return handled;
  }
}
