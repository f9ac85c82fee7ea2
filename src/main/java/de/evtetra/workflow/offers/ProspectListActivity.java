/*
 * Grid screen that lists items of the prospects channel, fetched page by page. onRefreshRequested
 * clears the grid, sets the loading gate and calls loadProspects. loadProspects sends a request
 * whose offset is the number of displayable items already shown. Results arrive in
 * handleProspectResult, which appends the page and leaves loading on only while pages are
 * non-empty. handleLoadError shows the empty view and resets the flags. Item clicks, scrolling,
 * pull-to-refresh, editor actions and grid layout are handled by separate Swipe listener classes,
 * and a changed location triggers a fresh refresh.
 */
package de.evtetra.workflow.offers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.JsonTrackRequest;
import de.evtetra.campaign.ProviderRequest;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.views.CustomEditTextView;
import de.evtetra.workflow.OfferLoader;
import de.evtetra.workflow.SearchCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

  public class ProspectListActivity extends BaseOfferActivity
                  implements View.OnClickListener {

    GridView                     gridView;
    View                         emptyView;
    ProspectAdapter              adapter;
    private AbsListView.OnScrollListener scrollListener;
    private SwipeRefreshLayout   swipeRefresh;

    /**
     * The same list object is handed to the adapter in onCreate, so it is only cleared and
     * appended to, never replaced.
     */
    ArrayList<Entity>            items             = new ArrayList<>();
    /**
     * Set when a refresh requests its first page; the next result re-registers the grid layout
     * listener and clears the flag.
     */
    private boolean              loadPending;
    private boolean              trackOnResume     = false;
    /**
     * Gate for loadProspects: a request is sent only while this is true. A refresh sets it, and it
     * then stays true only while the latest page was non-empty.
     */
    private boolean              loading;

    // true while a page request is running
    boolean                      fetching;

    @Override
    public void onCreate(Bundle p) {
      super.onCreate(p);

      // create grid and attach adapter
      gridView = (GridView) findViewById(R.id.prospectGridview);
      adapter = new ProspectAdapter(ProspectListActivity.this, R.layout.prospect_column_item, items);
      gridView.setAdapter(adapter);

      // empty view
      emptyView = findViewById(R.id.emptyListLL);

      // setup location strip.
      locationText = (TextView) findViewById(R.id.txtLocation);
      setToolbarTitle(GettingsApp.getInstance().getCurrentChannel().getLabel());

      // attach item click handler.
      gridView.setOnItemClickListener(new SwipeItemClickListener(ProspectListActivity.this));

      // attach scroll listener
      scrollListener = new SwipeScrollListener(ProspectListActivity.this);
      gridView.setOnScrollListener(scrollListener);

      // show location bottom bar with location button & search
      findViewById(R.id.locationBottomBar).setVisibility(View.VISIBLE);

      // setup available buttons
      Button getLocationBtn = (Button) findViewById(R.id.get_current_location_btn);
      getLocationBtn.setOnClickListener(this);

      ImageButton chooseLocationButton = (ImageButton) findViewById(R.id.btn_search_location);
      chooseLocationButton.setOnClickListener(this);

      cityAutoCompleteLayout = findViewById(R.id.cityAutoCompleteLayout);

      locationBottomBarRL = findViewById(R.id.locationBottomBarRL);
      locationBottomBarRL.setVisibility(View.VISIBLE);

      // setup search section
      searchLayout = findViewById(R.id.searchLayout);
      searchButton = (ImageButton) findViewById(R.id.btn_search_product);
      searchButton.setOnClickListener(this);
      searchField = (CustomEditTextView) findViewById(R.id.searchET);
      searchField.setOnEditorActionListener(new SwipeEditorActionListener(ProspectListActivity.this));

      setupSearch();

      // observe grid layout
      observeGridLayout();

      // title color depends on the theme
      if (getThemeManager().hasCustomTheme()) {
        locationText.setTextColor(getResources().getColor(R.color.grey_medium));
      } else {
        locationText.setTextColor(getResources().getColor(R.color.black));
      }

      // set up pull to refresh
      swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.prospect_list_swipe_refresh_layout);
      // swipeRefresh can be null when the layout has no such view, and stopRefreshing checks for
      // this as well.
      if (swipeRefresh != null) {
        swipeRefresh.setColorSchemeResources(R.color.blue_c2);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(ProspectListActivity.this));
      }

      // the overlay of the first start, as on the offer list
      if (GettingsApp.getInstance().getPreferences().getFirstPing()
          && !GettingsApp.getInstance().getPreferences().isLocationTooltipShown()
          && shouldShowAd()) {

        // On this path the ad is placed in its container and the loading view is swapped for the
        // content view at once.
        adContainer.addView(adView, adLayoutParams);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        setListCallback(null);
      }

      // Runs on every create and clears the grid before requesting the first page.
      onRefreshRequested();
    }

    @Override
    protected NavDrawerState createNavConfig() {
      NavDrawerState drawer = new NavDrawerState();

      Intent launchIntent = getIntent();
      // buildProspectRequest reads currentChannel without a null check, so the launching intent
      // must carry this extra.
      currentChannel = (SearchCriteria) launchIntent.getSerializableExtra("selected_channel");

      drawer.setContentLayoutId(R.layout.prospect_list);
      drawer.setFilterDisabled(true);
      return drawer;
    }

    @Override
    public void onBackPressed() {
      // Back first closes the city search, then the product search, and only leaves the screen
      // when neither is open.
      if (cityAutoCompleteLayout.getVisibility() == View.VISIBLE) {
        closeCitySearch();
      } else if (searchLayout.getVisibility() == View.VISIBLE) {
        closeSearch();
      } else {
        super.onBackPressed();
      }
    }

    // set the column height dynamically
    private void observeGridLayout() {
      // Called from onCreate and again after the first page of each refresh arrives.
      gridView.getViewTreeObserver().addOnGlobalLayoutListener(new SwipeLayoutListener(ProspectListActivity.this));
    }

    @Override
    public void setCurrentLocation(GeoLocation location) {
      if (location != null) {
        // A location without a label is ignored entirely: the title is not updated and no refresh
        // happens.
        if (location != null && location.getLabel() == null) return;

        String title = location.getLabel().toUpperCase(Locale.getDefault());
        locationText.setText(title);

        // currentLocation must be non-null here because equals is called on it. The field is
        // updated before the refresh, and the refresh runs only when the location has changed.
        boolean shouldUpdatePage = !currentLocation.equals(location);
        currentLocation = location;
        if (shouldUpdatePage) {
          onRefreshRequested();
        }

      }
    }

    final void loadProspects() {
      // When loading is false the call does nothing. fetching is raised before sending and cleared
      // in handleProspectResult or resetLoadingState.
      if (loading) {

        JsonTrackRequest request = getServiceFactory().newJsonTrackRequest();
        ProviderRequest providerRequest = buildProspectRequest();
        fetching = true;
        request.send(providerRequest, new SwipeRequestCallback(ProspectListActivity.this));
      }
    }

    private ProviderRequest buildProspectRequest() {
      // The offset counts only listings that are neither active nor featured, plus content items.
      // Example: 10 items of which 2 are active ads give offset 8, so mixed-in ads do not shift
      // paging.
      int offset = countDisplayableItems();
      SearchCriteria prospectsChannel = GettingsApp.getInstance().getChannelById("prospects");
      // The radius of the distance slider (metres, sent in km) only when the channel has one; otherwise -1.
      int radiusKm = currentChannel.isDistanceSliderEnabled() ? GettingsApp.getInstance().getPreferences().getOfferListRadius() / 1000 : -1;
      // Example: a radius preference of 25000 gives 25, and integer division turns 1500 into 1.
      return OfferLoader.buildRequest(prospectsChannel, offset, radiusKm);
    }

    // calculate number of displayed items, excluding ads and premium listings.
    private int countDisplayableItems() {
      int count = 0;
      for (Entity e : items) {
        if (e instanceof Listing) {
          // Entities of any other type add nothing to the count.
          if (!((Listing) e).isActive() && !((Listing) e).isFeatured()) {
            count++;
          }
        } else if (e instanceof ContentItem) {
          count++;
        }
      }

      return count;
    }

    /**
     * The newItems list must not be null here, because size() is called before appendItems
     * checks for null.
     */
    void handleProspectResult(CampaignResult2 result, boolean inserted) {
      // An empty page leaves loading false, so later loadProspects calls send nothing until the
      // next refresh sets it again.
      List<Entity> newItems = result.getCampaigns();

      // if there are items we keep loading, otherwise we are idle.
      setLoading((newItems.size() > 0));

      // Add new entries
      appendItems(newItems, inserted);
      fetching = false;

      // stop refreshing notice
      stopRefreshing();

      // update layout if load was pending
      if (loadPending) {
        // This happens only after a refresh's first page, so the column heights are worked out
        // again for the new items.
        observeGridLayout();
        loadPending = false;
      }
    }

    private void appendItems(List<Entity> attachments, boolean inserted) {

      // A null or empty page adds nothing and skips the adapter notification.
      if (attachments != null && attachments.size() > 0) {
        items.addAll(attachments);

        // runOnUiThread runs the notification at once on the UI thread, or posts it there from
        // another thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            adapter.notifyDataSetChanged();
          }
      });

      }
    }

    void handleLoadError(CampaignResult2 result) {
      // The empty view is reattached first whatever the outcome; when the base class handles the
      // error, the loading flags are left as they are.
      gridView.setEmptyView(emptyView);

      boolean handled = super.handleServiceError(result);
      if (!handled) {

        if (dialogManager != null) {
          dialogManager.showDefaultError(result);
        }

        // Clearing loading stops further page requests until the next refresh.
        resetLoadingState();
      }
    }

    private void resetLoadingState() {
      setLoading(false);
      fetching = false;
      stopRefreshing();
    }

    private void setLoading(boolean loading) {
      this.loading = loading;
    }

    final void sendScreenTracking() {

      TrackingPage page = getTrackingPage();
      if (page != null) {
        trackPage(page);
      }

    }

    @Override
    protected void onResume() {
      super.onResume();

      if (trackOnResume) {
        trackVisibleItems();
      }

    }

    /**
     * Detaching the empty view keeps it hidden while the grid is briefly empty during the reload.
     */
    @Override
    protected void onRefreshRequested() {
      // hide empty view and remove grid items
      gridView.setEmptyView(null);
      emptyView.setVisibility(View.GONE);
      items.clear();

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          adapter.notifyDataSetChanged();
        }
      });

      // request the first page.
      loadPending = true;
      // Both flags must be set before loadProspects, which sends nothing while loading is false.
      loading = true;
      loadProspects();
    }

    private void stopRefreshing() {
      // Acts only while a pull-to-refresh is spinning: it then shows the grid again and reattaches
      // the empty view.
      if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
        swipeRefresh.setRefreshing(false);
        gridView.setVisibility(View.VISIBLE);
        gridView.setEmptyView(emptyView);
      }
    }

    @Override
    public boolean onSearchClicked() {
      // When the base class does not consume the click, the product search opens; the click is
      // reported as handled either way.
      boolean result = super.onSearchClicked();
      if (!result) openSearch();
      return true;
    }

    private void sendViewEvent(ArrayList<Entity> visibleOffers) {

      // Nothing is sent without a service factory or with no offers.
      if (getServiceFactory() == null) return;
      if (visibleOffers.isEmpty()) return;

      TrackRequest request = getServiceFactory().newTrackRequest();
      // The offers are copied into a new list for the event body, so later changes to the caller's
      // list do not reach it.
      TrackEventBody eventBody = new TrackEventBody("View", new ArrayList<Entity>(visibleOffers), "Catalog-Entry", "Catalog-Entry");
      request.send(new TrackEndpoint(), eventBody);

    }

    // sends a view event for the items currently visible in the grid
    final void trackVisibleItems() {

      int first = gridView.getFirstVisiblePosition();
      int last = gridView.getLastVisiblePosition();
      Entity n;
      ArrayList<Entity> visibleOffers = new ArrayList<>();
      // When first equals last, for example with a single visible cell, no event is sent; null
      // entries are added as they are.
      if (first != last) {
        for (int i = first; i <= last; i++) {
          n = (Entity) gridView.getItemAtPosition(i);
          visibleOffers.add(n);
        }
        sendViewEvent(visibleOffers);
      }
    }
  }
