package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.Button;

// swaps the search footer for the progress footer and starts loading
class FooterRetryClickListener implements View.OnClickListener {
  final OfferListActivity2 owner;
  FooterRetryClickListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View view) {
    // The footer swap and the cleared flag must go together, so the owner knows the search footer
    // is gone.
    owner.listView.removeFooterView(owner.searchFooter);
    owner.listView.addFooterView(owner.progressFooter);
    owner.searchFooterAdded = false;
    // The cast requires that this listener is attached only to a Button.
    owner.increaseSearchRadius((Button)view);
  }
}
