/*
 * Watches the offer list's scrolling to page in results, track impressions and move the premium
 * header. onScroll records the visible window and gathers each newly visible entity into a pending
 * set. It also shifts the header by half the first child's offset. When scrolling settles,
 * onScrollStateChanged may request the next page and drops pending items that were already tracked
 * at the previous idle. It then records the current window as tracked and reports active or
 * featured listings one by one, sending the rest as a single batch.
 */
package de.evtetra.workflow.offers;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import de.evtetra.model.Entity;
import de.evtetra.model.Listing;

import java.util.ArrayList;
import java.util.Iterator;

class OfferScrollListener implements AbsListView.OnScrollListener {

  final OfferListActivity2  owner;
  /**
   * These two hold the values from the latest onScroll; onScrollStateChanged uses them to detect
   * the end of the list.
   */
  private int              firstVisible;
  private int              visibleCount;
  // items seen while scrolling, pending for tracking
  private ArrayList<Entity> pendingItems;

  OfferScrollListener(OfferListActivity2 owner) {
    this.owner = owner;
    pendingItems = new ArrayList<>();
  }

  @Override
  public void onScroll(AbsListView view, int first, int visibleCount, int total) {
    this.firstVisible = first;
    this.visibleCount = visibleCount;
    // collect visible offers for tracking
    int firstPosition = owner.listView.getFirstVisiblePosition();
    int lastPosition = owner.listView.getLastVisiblePosition();
    Entity e;
    // Positions cover the list's whole visible range; the contains check keeps each entity pending
    // only once until the next idle.
    for (int i = firstPosition; i <= lastPosition; i++) {
      e = (Entity) owner.listView.getItemAtPosition(i);
      // A null item at position 0 is taken to be the premium header and is recorded as the premium
      // offer.
      if (i == 0 && e == null && owner.premiumOffer != null) {
        if (!pendingItems.contains(owner.premiumOffer)) {
          pendingItems.add(owner.premiumOffer);
        }
      } else if (e != null && !pendingItems.contains(e)) {
        pendingItems.add(e);
      }
    }

    // parallax effect for the header
    if (owner.listView.getFirstVisiblePosition() == 0) {
      View c = owner.listView.getChildAt(0);
      int y = (c != null) ? c.getTop() : 0;
      if (Build.VERSION.SDK_INT > 10 && owner.premiumHeader != null) {
        // Example: a first child top of -200 puts the header at y -100, so it moves at half the
        // scroll speed; setY needs API level 11, hence the SDK check.
        owner.premiumHeader.setY(y * .5f);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int state) {

    // visibleCount stays 0 until onScroll reports visible rows, so no paging or tracking happens
    // before that.
    if (visibleCount > 0 && state == SCROLL_STATE_IDLE) {

      // Example: first visible 18 and 3 visible rows against 21 offers gives 21 >= 21, so the end
      // is reached.
      boolean endOfListReached = firstVisible + visibleCount >= owner.offers.size();
      if (endOfListReached && !owner.loading && owner.loadRequested) {
        String mode = owner.getListType(false);
        if (mode.equals("SEARCH")) {
          owner.loadWithRadius(owner.searchRadius, false);
        } else {
          if (!owner.loading) {
            owner.loadMore();
          }
        }
        // The page is tracked each time a further page is requested.
        owner.trackPage(owner.getTrackingPage());
      }

      // remove already tracked items
      for (Entity e : owner.trackedOffers) {
        // Items still tracked from the previous idle window are not reported again while they stay
        // in view.
        if (pendingItems.contains(e)) {
          pendingItems.remove(e);
        }
      }

      // update tracked items
      owner.trackedOffers.clear();
      // The tracked list is rebuilt from the settled window and may hold null entries, which the
      // loop below skips.
      for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
        Entity e = (Entity) owner.listView.getItemAtPosition(i);
        if (i == 0 && e == null && owner.premiumOffer != null) {
          owner.trackedOffers.add(owner.premiumOffer);
        } else {
          owner.trackedOffers.add(e);
        }
      }

      // track ads and premium listings separately, then the rest
      if (!pendingItems.isEmpty()) {
        Iterator<Entity> it = pendingItems.iterator();
        while (it.hasNext()) {
          Entity e = it.next();
          if (e == null) continue;
          if (e instanceof Listing) {
            // Active listings count as Listing-Ad; otherwise featured ones count as Premium-List.
            // Each is removed after its own event, so trackOffers receives only the remainder.
            if (((Listing) e).isActive()) {
              owner.trackListingView((Listing) e, "Listing-Ad");
              it.remove();
            } else if (((Listing) e).isFeatured()) {
              owner.trackListingView((Listing) e, "Premium-List");
              it.remove();
            }
          }
        }
        // The remainder, plain offers and listings that are neither active nor featured, goes out
        // in one trackOffers call before the pending set is emptied.
        owner.trackOffers(pendingItems);
        pendingItems.clear();
      }

    }
  }

}
