/*
 * Calls performSearch when the keyboard's search action fires and ignores other actions. Returning
 * false in every case leaves the event unconsumed, so the default editor handling still runs.
 */
package de.evtetra.workflow.offers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// detects the search action of the keyboard
class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final OfferSearchActivity owner;
  SearchEditorActionListener(OfferSearchActivity owner) {
    this.owner = owner;
  }
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      owner.performSearch();
    }
    return false;
  }
}
