/*
 * Wraps the owner adapter's notifyDataSetChanged as a Runnable for posting to the UI thread.
 */
package de.evtetra.workflow.offers;

class NotifyDataSetRunnable implements Runnable {
  final OfferListActivity2 owner;
  NotifyDataSetRunnable(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
    owner.adapter.notifyDataSetChanged();
  }
}
