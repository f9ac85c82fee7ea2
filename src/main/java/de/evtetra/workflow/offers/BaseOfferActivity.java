/*
 * Base of the channel offer screens. onCreate inflates one overlay view, which adView, adOverlay
 * and overlay all point to, without attaching it. A subclass adds it to adContainer while
 * shouldShowAd allows, and onPostCreate hides it if no subclass did. The overlay goes away by a
 * tap, once setListCallback has installed the click listener, or by back through isBackBlocked;
 * both go through hideOverlay, which then calls the ListCallback's hideAdOverlay. The search
 * button toggles the bar through onClick and onSearchClicked, and performSearch hands the field's
 * text and currentChannel to OfferSearchActivity.
 */
package de.evtetra.workflow.offers;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.views.CustomEditTextView;

/**
 * Offer screen of a channel: the location bar of its superclass, a search bar that opens the search
 * results, and an overlay that can be put over the content on the first start.
 */
public abstract class BaseOfferActivity extends OfferLocationActivity {

    /** Where the overlay is put, and the overlay with its layout parameters. */
    protected ViewGroup adContainer;
    protected View adView;
    protected ViewGroup.LayoutParams adLayoutParams;
    /** The overlay's progress and its content. */
    protected View loadingView;
    protected View contentView;
    /** The overlay again, as hidden by the listeners of the fullscreen ads. */
    public View adOverlay;
    public View overlay;
    /** Fade the overlay out instead of hiding it at once. */
    public boolean animateHide;
    /** Told when the overlay was dismissed by a tap or by back; may be null. */
    private ListCallback listCallback;

    /** Search bar: the button opens and closes it, the field takes the text. */
    protected View searchLayout;
    protected ImageButton searchButton;
    protected CustomEditTextView searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = (ViewGroup) findViewById(R.id.content_frame);
        // The container is passed only so the layout's params resolve; with attachToRoot false the
        // view has no parent until a subclass adds it, which is what shouldShowAd and
        // isBackBlocked test through getParent.
        adView = getLayoutInflater().inflate(R.layout.ad_overlay, adContainer, false);
        adOverlay = adView;
        overlay = adView;
        // These are the params that inflate produced from the overlay layout against
        // content_frame, kept for when the view is added.
        adLayoutParams = adView.getLayoutParams();
        loadingView = adView.findViewById(R.id.adOverlayLoading);
        contentView = adView.findViewById(R.id.adOverlayContent);
        // The fade uses an animator listener, which needs API 12.
        animateHide = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // An overlay that the subclass did not put up is not shown, so back is not taken by it.
        if (adView.getParent() == null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * True while the overlay can be put up: there is a place for it and it is not up yet.
     */
    public boolean shouldShowAd() {
        // Once the overlay has a parent this is false, so a caller that checks it first does not
        // add the view a second time.
        return adContainer != null && adView != null && adView.getParent() == null;
    }

    /**
     * A tap on the overlay dismisses it; the callback is then told.
     */
    public void setListCallback(ListCallback callback) {
        listCallback = callback;
        // The listener is installed only here, so until a callback is set a tap on the overlay
        // does not dismiss it; calling this again replaces both the callback and the listener.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlay();
            }
        });
    }

    /**
     * Hides the overlay and tells the callback set with setListCallback, if any.
     */
    public void hideOverlay() {
        // GONE rather than removal: the view keeps its parent, so shouldShowAd stays false and the
        // overlay is not put up again in this activity.
        adView.setVisibility(View.GONE);
        if (listCallback != null) {
            notifyOverlayHidden(listCallback);
        }
    }

    /**
     * Back first takes a shown overlay off, as a tap on it does.
     */
    @Override
    public boolean isBackBlocked() {
        // Both checks are needed: after hideOverlay the view is still attached but GONE, and back
        // then falls through to the superclass.
        if (adView.getParent() != null && adView.getVisibility() == View.VISIBLE) {
            hideOverlay();
            return true;
        }
        return super.isBackBlocked();
    }

    /**
     * The overlay has been hidden: the callback takes it off and remembers that it was seen.
     */
    public void notifyOverlayHidden(ListCallback callback) {
        callback.hideAdOverlay();
    }

    /**
     * Shows the search button only for channels whose search is enabled.
     */
    protected void setupSearch() {
        // Either can be null before the layout and channel are set; the button then keeps its
        // current visibility.
        if (searchButton != null && currentChannel != null) {
            searchButton.setVisibility(currentChannel.isSearchEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public void openSearch() {
        // Needs searchLayout and searchField to be set by the subclass; unlike onSearchClicked,
        // these two methods do not check for null.
        searchLayout.setVisibility(View.VISIBLE);
        searchField.requestFocus();
    }

    public void closeSearch() {
        searchLayout.setVisibility(View.GONE);
        // Hiding the keyboard for the field keeps it from staying open over the list once the bar
        // is gone.
        hideSoftKeyboard(searchField);
    }

    /**
     * Closes an open search bar and returns true; returns false when the bar is closed, so the
     * caller opens it.
     */
    public boolean onSearchClicked() {
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Opens the search results for the text in the search field, in this channel.
     */
    protected void performSearch() {
        Intent intent = newIntent(OfferSearchActivity.class);
        intent.putExtra("product.search.key", searchField.getText().toString());
        intent.putExtra("selected_channel", currentChannel);
        // closeSearch runs before startActivity, so the bar is closed and the keyboard hidden when
        // the user comes back.
        closeSearch();
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Trace: on the first tap the bar is GONE, so onSearchClicked returns false and openSearch
        // runs; on the second tap the bar is VISIBLE, so onSearchClicked closes it and returns
        // true, and nothing more happens.
        if (view.getId() == R.id.btn_search_product && !onSearchClicked()) {
            openSearch();
        }
    }

    /**
     * The category filter that the offers are loaded for.
     */
    protected String getCategory() {
        // Delegates to getFilter of the superclass; the method is protected and not final, so a
        // subclass can change the category.
        return getFilter();
    }

    /**
     * Offer screens without a page of their own are not tracked as pages.
     */
    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }
}
