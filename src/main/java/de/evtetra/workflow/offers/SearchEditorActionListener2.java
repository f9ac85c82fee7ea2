/*
 * Runs the activity's search when the keyboard's search action fires; it returns false for every
 * action, so the event is never reported as consumed.
 */
package de.evtetra.workflow.offers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final OfferListActivity activity;

    SearchEditorActionListener2(OfferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            activity.performSearch();
        }
        return handled;
    }
}
