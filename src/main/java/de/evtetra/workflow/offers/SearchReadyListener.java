/*
 * Clears the owner's search state, then starts a new search with the search field's current text.
 */
package de.evtetra.workflow.offers;

import de.evtetra.ui.base.ActionCallback;

class SearchReadyListener implements ActionCallback {
  final OfferSearchActivity owner;
  SearchReadyListener(OfferSearchActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onAction() {
    owner.resetSearch();

    owner.startSearch(owner.searchEditText.getText().toString());
  }

}
