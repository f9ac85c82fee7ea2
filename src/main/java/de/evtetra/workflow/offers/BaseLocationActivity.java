/*
 * Abstract drawer activity that also acts as its screen's click listener and offer-view callback.
 * It gives empty defaults for clicks and for the drawer opening and closing, plus a keyboard
 * helper, and leaves a new location and a full reload to subclasses.
 */
package de.evtetra.workflow.offers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.evtetra.base.location2.GeoLocation;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

/**
 * Drawer screen that shows offers for a location. Subclasses show the location bar; the offer
 * screens below them say how a new location and a reload are applied.
 */
public abstract class BaseLocationActivity extends NaviDrawerActivity implements View.OnClickListener, OfferViewCallback {

    /**
     * Clicks on the location bar are handled by the subclasses, which call this first.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * The drawer was closed again.
     */
    @Override
    public void onDrawerClosed() {
    }

    /**
     * The drawer was opened.
     */
    @Override
    public void onDrawerOpened() {
    }

    /**
     * Hides the keyboard that was opened for the given view.
     */
    public void hideSoftKeyboard(View view) {
        // Looked up from the system on each call rather than kept in a field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose keyboard is hidden; flag 0 hides it even
        // if it was shown explicitly, not only implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the offers for a new location, e.g. after a fix or a chosen city.
     */
    protected abstract void setCurrentLocation(GeoLocation location);

    /**
     * Loads the offers again from the start, e.g. after the radius changed.
     */
    protected abstract void onRefreshRequested();
}
