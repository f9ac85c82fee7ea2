/*
 * Runs on the UI thread once an ad has preloaded: marks the web view loaded, hides the placeholder
 * and progress bar, shows the web view, then starts its animation.
 */
package de.evtetra.workflow.offers;

import android.view.View;

class AdRevealRunnable implements Runnable {
  final AdLoadListener owner;
  private final AdViewHolder holder;
  AdRevealRunnable(AdLoadListener owner, AdViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }
  @Override
  public void run() {
    holder.adWebView.setLoaded(true);
    holder.placeholder.setVisibility(View.GONE);
    holder.progressBar.setVisibility(View.GONE);
    holder.adWebView.setVisibility(View.VISIBLE);
    holder.adWebView.startAnimation();
  }
}
