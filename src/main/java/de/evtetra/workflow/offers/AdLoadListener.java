/*
 * On preload finish, posts an AdRevealRunnable to the owning activity's UI thread, where the
 * holder's views are changed; the animation-finished callback does nothing.
 */
package de.evtetra.workflow.offers;

import de.evtetra.ui.views.AdWebViewListener;

// reveals the ad web view once it has loaded
class AdLoadListener implements AdWebViewListener {
  final OfferListActivity2 owner;
  private final AdViewHolder holder;
  AdLoadListener(OfferListActivity2 owner, AdViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }
  @Override
  public void onPreloaderFinished(String s) {
    owner.runOnUiThread(new AdRevealRunnable(this, holder));
  }
  @Override
  public void onAnimationFinished(String error) {}
}
