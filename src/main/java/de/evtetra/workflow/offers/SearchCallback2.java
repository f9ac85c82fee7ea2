/*
 * Holds the ProductProspectListActivity it was made for; when the ActionCallback fires, it only
 * calls finish on it.
 */
package de.evtetra.workflow.offers;

import de.evtetra.ui.base.ActionCallback;

/**
 * The products could not be loaded: confirming the message closes the screen.
 */
class SearchCallback2 implements ActionCallback {
  final ProductProspectListActivity owner;
  SearchCallback2(ProductProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onAction() {
    owner.finish();
  }
}
