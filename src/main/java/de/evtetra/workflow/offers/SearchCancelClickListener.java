package de.evtetra.workflow.offers;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
  final OfferSearchActivity owner;
  SearchCancelClickListener(OfferSearchActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // loadBlocked is cleared first, so performSearch runs with it false.
    owner.loadBlocked = false;
    owner.performSearch();
  }
}
