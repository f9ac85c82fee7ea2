/*
 * Forwards a tapped row's position to the owning activity's openItem; the clicked view and the row
 * id are not used.
 */
package de.evtetra.workflow.offers;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final OfferListActivity2 owner;
  ItemClickListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
    owner.openItem(position);
  }
}
