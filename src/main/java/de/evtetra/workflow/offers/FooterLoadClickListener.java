package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.Button;

// swaps the search footer for the progress footer and starts loading
class FooterLoadClickListener implements View.OnClickListener {
  final OfferListActivity2 owner;
  FooterLoadClickListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View view) {
    // The footer swap and the cleared flag must go together. The cast requires that this listener
    // is attached only to a Button.
    owner.listView.removeFooterView(owner.searchFooter);
    owner.listView.addFooterView(owner.progressFooter);
    owner.searchFooterAdded = false;
    owner.increaseSearchRadius((Button)view);
  }
}
