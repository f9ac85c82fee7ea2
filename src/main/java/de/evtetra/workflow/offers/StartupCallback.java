/*
 * Startup progress listener: when ready, it closes the starter screen and then launches the offer
 * activity; on failure, it shows a fixed error message.
 */
package de.evtetra.workflow.offers;

import de.evtetra.application.ProgressListener;

class StartupCallback implements ProgressListener {
  final OfferListStarterActivity owner;
  StartupCallback(OfferListStarterActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onReady() {
    owner.finish();
    owner.startOfferActivity();
  }
  @Override
  public void onFailed() {
    owner.showMessage("Startup error");
  }
}
