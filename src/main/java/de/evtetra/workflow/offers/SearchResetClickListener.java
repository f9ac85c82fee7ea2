/*
 * Empties the search field and restores its default hint from the productsearch_hint string
 * resource; no search is started.
 */
package de.evtetra.workflow.offers;

import android.view.View;

import com.solidmedia.R;

class SearchResetClickListener implements View.OnClickListener {
  final OfferSearchActivity owner;
  SearchResetClickListener(OfferSearchActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // Clear the search box
    owner.searchEditText.setText("");
    // re-display default hint
    String hint = owner.getString(R.string.productsearch_hint);
    owner.searchEditText.setHint(hint);
  }
}
