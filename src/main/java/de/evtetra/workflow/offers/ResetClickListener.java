/*
 * Ignores the clicked view and passes position 0 to the owner's openItem.
 */
package de.evtetra.workflow.offers;

import android.view.View;

// opens the first item
class ResetClickListener implements View.OnClickListener {
  final OfferListActivity2 owner;
  ResetClickListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View view) {
    owner.openItem(0);
  }
}
