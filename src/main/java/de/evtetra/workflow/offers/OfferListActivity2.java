/*
 * Abstract screen that loads offer entities page by page into a ListView and manages a progress
 * footer, an optional premium header and a search-radius footer, and sends view-tracking events.
 * Subclasses supply the list view, the adapter, the request builders, the list type and the empty
 * view. onCreate builds the views and arms the first load. onResume, pull-to-refresh, filter
 * changes and radius buttons start requests through loadMore or loadOffers. The result handlers
 * append into the shared offers list, which getItem, openItem and the tracking code read by list
 * position. The flags loadRequested, loading, requestInFlight and refreshPending decide whether
 * another request may start and whether the adapter must be refreshed afterwards.
 */
package de.evtetra.workflow.offers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.FilterChangeListener;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.JsonTrackRequest;
import de.evtetra.campaign.LocationsLoader;
import de.evtetra.campaign.OffersResult;
import de.evtetra.campaign.ProviderPathRequest;
import de.evtetra.campaign.ProviderRequest;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.model.Media;
import de.evtetra.model.Card;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.Validity;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.views.AnimatedAdWebView;
import de.evtetra.ui.views.CustomFontTextView;
import de.evtetra.ui.views.PagerScroller;
import de.evtetra.utils.CrashLogManager;
import de.evtetra.utils.DistanceFormatter;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.utils.UiUtils;
import de.evtetra.workflow.ImageLoadedListener;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.campaign.CampaignLauncher;
import de.evtetra.workflow.offers.map.MapActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click, filter-change, list and search callback, so the listeners created in
 * onCreate route back into these methods.
 */
public abstract class OfferListActivity2 extends BaseOfferActivity implements View.OnClickListener,FilterChangeListener, ListCallback,SearchCallback {

	private static final String logTag = OfferListActivity2.class.getSimpleName();
	/**
	 * Backing entities for the list, in display order and without the premium offer. Listing ads
	 * are inserted into it by insertCampaignAds.
	 */
	ArrayList<Entity> offers;
	View progressFooter;
	View searchFooter;
	ListView listView;
	View premiumHeader;
	/**
	 * Set while more pages may exist. loadMore and loadOffers do nothing while it is false.
	 */
	boolean loadRequested;
	/**
	 * Set by onRefreshRequested so that the next result handler calls adapter.refresh once and
	 * then clears it.
	 */
	boolean refreshPending;
	AdPagerBase pagerAdapter;
	private Button increaseRadiusButton;
	private Button emptyListRadiusButton;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Keeps onListingsResult from adding the radius footer more than once until resetSearch clears
	 * it.
	 */
	boolean searchFooterAdded;
	/**
	 * Offer shown in the header row. getItem returns it for positions above the first data row.
	 */
	Listing premiumOffer;
	private AdViewHolder premiumViewHolder;
	protected BaseOfferAdapter adapter;
	/**
	 * True from the moment a request is sent until a result or a reset arrives. onResume checks it
	 * so it does not start a second loadMore.
	 */
	boolean loading;
	/**
	 * Gates only loadOffers; loadMore does not look at it.
	 */
	boolean requestInFlight;
	/**
	 * Armed by onTrackingPending, after which every onResume reports the visible rows again.
	 */
	private boolean trackOnResume = false;
	protected String category;
	private AbsListView.OnScrollListener scrollListener;	
	/**
	 * Steps DEFAULT, then DISTANCE_100, then DISTANCE_500 through increaseSearchRadius.
	 * resetSearch puts it back to DEFAULT.
	 */
	protected DistanceFilter searchRadius = DistanceFilter.DEFAULT;
	/**
	 * Set in createNavConfig when the channel has no category filter, and forwarded to the map by
	 * openMap.
	 */
	protected boolean disableFilter = false;
	/**
	 * Accumulates every entity that trackVisibleOffers reports, including repeats across calls.
	 */
	ArrayList<Entity> trackedOffers = new ArrayList<Entity>();
	
	@Override
	protected NavDrawerState createNavConfig() {
		NavDrawerState navDrawerState = new NavDrawerState();
		navDrawerState.setContentLayoutId(getMenuId());		
		// Criteria without the active flag disable filtering. The flag is
		// passed to the map in openMap.
		currentChannel = (SearchCriteria) getIntent().getSerializableExtra("selected_channel");
		// With no channel extra, the nav state keeps its defaults and disableFilter stays false.
		if(currentChannel != null){
			if(currentChannel.isCategoryFilterEnabled()) {			
				navDrawerState.setFilterDisabled(false);
			} else {
				navDrawerState.setFilterDisabled(true);
				disableFilter = true;
			}
		}
		return navDrawerState;
	}
	
	/**
	 * Sends a page event only when getTrackingPage yields one.
	 */
	private void trackScreen() {
		TrackingPage trackingPage = getTrackingPage();
		if(trackingPage != null) {
			trackPage(trackingPage);
		}
	}
		
	/**
	 * Listings are tracked with no name. Any other entity is cast to ContentItem and tracked as
	 * "Detail".
	 */
	private void trackOfferView(Entity offer) {
		TrackRequest trackRequest = getServiceFactory().newTrackRequest();
		TrackEventBody eventBody = null;
		if(offer instanceof Listing) {
			eventBody = new TrackEventBody("View", (Listing)offer, null,getListType(false));
		} else {
			eventBody = new TrackEventBody("View", (ContentItem)offer, "Detail",getListType(false));
		}
		trackRequest.send(new TrackEndpoint(), eventBody);
	}

	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The ad overlay appears only after the first ping, before the location tooltip has been
		// marked shown, and when shouldShowAd agrees. hideAdOverlay marks the tooltip as shown, so
		// later creations skip this branch.
		if(GettingsApp.getInstance().getPreferences().getFirstPing() && !GettingsApp.getInstance().getPreferences().isLocationTooltipShown() &&  shouldShowAd()) {
			adContainer.addView(adView,adLayoutParams);
			loadingView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			setListCallback(this);
		}
	    searchFooter = LayoutInflater.from(this).inflate(R.layout.search_list_footer,(ViewGroup)findViewById(R.id.footer));	    
	    increaseRadiusButton =  (Button)searchFooter.findViewById(R.id.increaseSearchRadiusBtn);
	    increaseRadiusButton.setOnClickListener(new FooterRetryClickListener(this));
		// Only SEARCH lists wire the radius button of the empty view, and only when the subclass
		// provides an empty view.
		if(getListType(false) == "SEARCH"){
			if(getEmptyView() != null) {
				emptyListRadiusButton =  (Button)getEmptyView().findViewById(R.id.increaseSearchRadiusOnEmptyListBtn);
				emptyListRadiusButton.setOnClickListener(new FooterLoadClickListener(this));
			}
		}
		// The progress footer starts hidden. showFooterProgress reveals it while a request runs.
		progressFooter = LayoutInflater.from(this).inflate(R.layout.list_footer,(ViewGroup)findViewById(R.id.footer));
		progressFooter.setVisibility(View.GONE);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.offer_list_swipe_refresh_layout);
		if(swipeRefresh != null) {
			swipeRefresh.setColorSchemeResources(R.color.blue_c2);
			swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		}
		bottomLoadingLayout = findViewById(R.id.bottomLoadingLayout);
		listView = createListView();
		// The premium header is inflated here but not attached. showPremiumOffer adds it as a list
		// header once the first premium listing arrives.
		if(currentChannel.isPremiumAdsEnabled() && !(this instanceof OfferSearchActivity)) {
			premiumHeader = LayoutInflater.from(this).inflate(R.layout.header_list_row, null);
			premiumHeader.setMinimumHeight(AppBootstrap.screenInfo.getHeight() / 2);
			premiumHeader.setOnClickListener(new ResetClickListener(this));
		}		
		if(listView != null) {
			listView.setCacheColorHint(0);
			// PRODUCT_LIST lists get neither the progress footer nor the scroll listener.
			if(listView != null && !getListType(false).equalsIgnoreCase("PRODUCT_LIST")) {
				listView.addFooterView(progressFooter,null,false);
			}		
			scrollListener = new OfferScrollListener(this);
			if(!getListType(false).equalsIgnoreCase("PRODUCT_LIST")){
				listView.setOnScrollListener(scrollListener);
			}
			listView.setOnItemClickListener(new ItemClickListener(this));			
			// offers exists only when createListView returns a view. The methods below that touch
			// offers rely on that.
			offers = new ArrayList<Entity>();
			adapter = createAdapter();		
			listView.setAdapter(adapter);		
			adapter.setListener(this);
			// Arms the first load. The onResume check on countSearchableOffers then triggers the
			// request.
			setLoadRequested(true);
			hideFooterProgress();
			if(currentChannel != null) {
				setToolbarTitle(currentChannel.getLabel());
			}
		}
		// The dialog is not cancelable, so one of the two buttons has to be chosen before the list
		// can be used.
		if(CrashLogManager.hasCrashFiles()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Absturzbericht gefunden");
			alertDialogBuilder.setMessage("Infos (Absturzbericht) an Gettings versenden?");
			alertDialogBuilder.setPositiveButton("Ja", new DialogConfirmListener(this));
			alertDialogBuilder.setNegativeButton("Nein", new DialogDismissListener(this));
			alertDialogBuilder.setCancelable(false);        	
			AlertDialog dialog = alertDialogBuilder.create();
			dialog.show();
		}
	}
	
	public View getPremiumHeader() {
		return premiumHeader;
	}
	
	/**
	 * Each press widens the radius by one step and appends results without clearing. From DEFAULT
	 * it moves to DISTANCE_100, relabels the pressed button with the 500 km text and keeps it
	 * visible. From DISTANCE_100 it moves to DISTANCE_500 and hides the button. A press on the
	 * empty-list button at the first step also relabels the footer button, so both buttons offer
	 * the same next step.
	 */
	void increaseSearchRadius(Button button) {
		switch (searchRadius) {
		case DEFAULT:
			searchRadius = DistanceFilter.DISTANCE_100;
			button.setText(getString(R.string.increase_search_to_500km_btn));
			button.setVisibility(View.VISIBLE);
			if(button.getId() == R.id.increaseSearchRadiusOnEmptyListBtn){
				increaseRadiusButton.setText(getString(R.string.increase_search_to_500km_btn));
			}
			break;
		case DISTANCE_100:
			searchRadius = DistanceFilter.DISTANCE_500;
			button.setText(getString(R.string.increase_search_to_100km_btn));
			button.setVisibility(View.INVISIBLE);
			break;
		case DISTANCE_500:
			searchRadius = DistanceFilter.DISTANCE_500;
			button.setText(getString(R.string.increase_search_to_100km_btn));
			button.setVisibility(View.INVISIBLE);
			break;
		default:
			button.setText(getString(R.string.increase_search_to_100km_btn));
			searchRadius = DistanceFilter.DEFAULT;
			button.setVisibility(View.VISIBLE);
			break;
		}
		loadWithRadius(searchRadius, false);
	}
	
	@Override
	protected void onStart() {
		// Registered before super.onStart and removed in onStop, so filter changes arrive only
		// while the screen is started.
		addFilterListener(this);
		super.onStart();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Product lists skip reloading, premium refresh and the category check; only the tracking
		// step below still runs for them.
		if(!getListType(false).equalsIgnoreCase("PRODUCT_LIST")) {
			if(currentChannel != null && currentChannel.getChannelId().equals("luxury")) {
				setTheme(R.style.Gettings_Luxus);
				getThemeManager().setThemeId(R.style.Gettings_Luxus);
			}
			// Zero searchable offers means nothing but ads, or nothing at all, is loaded, so a
			// load starts.
			if(countSearchableOffers() == 0) {
				if(getListType(false).equals("SEARCH")) {
					// A stored radius of 100000 or more starts the search at DISTANCE_100 and
					// relabels both buttons to the next step. Any smaller value searches at
					// DEFAULT. Both paths clear the list first.
					if(GettingsApp.getInstance().getPreferences().getOfferListRadius() >= 100000) {			
						searchRadius = DistanceFilter.DISTANCE_100;
						emptyListRadiusButton.setText(getString(R.string.increase_search_to_500km_btn));
						increaseRadiusButton.setText(getString(R.string.increase_search_to_500km_btn));
						loadWithRadius(searchRadius, true);
					} else {
						loadWithRadius(DistanceFilter.DEFAULT, true);
					}
				} else {
					if(!AppPreferences.verbose && !loading) {
						loadMore();
					}
				}
			}
			updatePremiumHeader();
			String currentCategory = getCategory();
			// getCategory as defined here returns this same field, so this branch runs only when a
			// subclass overrides getCategory.
			if(currentCategory != null && !currentCategory.equalsIgnoreCase(category)) {
				invalidateOptionsMenu();
				onFilterChanged(currentCategory);
			}		
		}	
		// Reports visible rows again on each return after onTrackingPending has fired once.
		if(trackOnResume ) {
			trackVisibleOffers();				
		}
	}

	/**
	 * The premium header and the animated listing ad are refreshed independently. Each depends on
	 * its own channel flag.
	 */
	private void updatePremiumHeader() {
		if(currentChannel != null && currentChannel.isPremiumAdsEnabled() && !(this instanceof OfferSearchActivity)) {
			// The previous card content is hidden and the loading view shown while showPremium
			// fetches the new offer.
			if(premiumHeader != null && premiumViewHolder != null) {
				premiumViewHolder.loadingView.setVisibility(View.VISIBLE);
				premiumViewHolder.adCard.setVisibility(View.INVISIBLE);
				premiumViewHolder.animatedAdCard.setVisibility(View.INVISIBLE);
				premiumViewHolder.photoPager.setVisibility(View.INVISIBLE);
			}
			showPremium();
		}
		// Listing ads are requested even on the search screen, although appendOffers never mixes
		// them in there.
		if(currentChannel != null && currentChannel.isListingAdsEnabled()) {
			showAnimatedAd();
		}
	}	

	@Override
	protected void onStop() {
		removeFilterListener(this);
		super.onStop();
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	/**
	 * Position is the raw list position, including the header row. Putting the premium offer at
	 * index 0 of the copy makes list positions line up with campaigns. Example: with a header,
	 * tapping row 3 gives getItem(3) = offers[2], and campaigns[3] is that same entity. Featured
	 * or bookable listings and active listings (inserted ads, tagged "Listing-Ad") open the
	 * slider. Other listings go to the campaign list, and content items open the slider and send a
	 * view event.
	 */
	protected void openItem(final int position) {
		ArrayList<Entity> campaigns = new ArrayList<Entity>(offers);
		if(premiumOffer != null) {
			campaigns.add(0, premiumOffer);
		}
		// Handed to the next screen through an app-wide attribute rather than through the intent.
		GettingsApp.getInstance().putAttribute("slider.campaign.list", campaigns);
		if(getItem(position) instanceof Listing) {
			if (getThemeManager().hasCustomTheme()) {
				getThemeManager().setCampaignThemeId(R.style.Gettings_Luxus_Black);
			} else {
				getThemeManager().setCampaignThemeId(R.style.Gettings);
			}
			final Listing clickedItem = (Listing) getItem(position);
			if(clickedItem.isFeatured() || clickedItem.isBookable()) {
				Intent detailIntent = newIntent(BaseItemSliderActivity.class);
				detailIntent.putExtra("base_item_pos", position);
				detailIntent.putExtra("search_mode",getListType(false).equals("SEARCH"));
				startActivity(detailIntent);
			} else if(clickedItem.isActive()) {
				Intent detailActivity = newIntent(BaseItemSliderActivity.class);
				detailActivity.putExtra("base_item_pos", position);		
				detailActivity.putExtra("search_mode",getListType(false).equals("SEARCH"));
				detailActivity.putExtra("from", "Listing-Ad");
				startActivity(detailActivity);
			} else {
				CampaignLauncher.launchCampaignList(this, getListType(false), false, false, campaigns, position);
			}
		} else if (getItem(position) instanceof ContentItem) {
			if (getThemeManager().hasCustomTheme()) {
				getThemeManager().setCampaignThemeId(R.style.Gettings_Luxus_Black);
			} else {
				getThemeManager().setCampaignThemeId(R.style.Gettings);
			}
			Intent detailActivity = newIntent(BaseItemSliderActivity.class);
			detailActivity.putExtra("base_item_pos", position);
			detailActivity.putExtra("from", getListType(false));
			if(this instanceof OfferSearchActivity) {
				detailActivity.putExtra("from_catalog", true);
			} else {
				detailActivity.putExtra("from_catalog", false);
			}
			detailActivity.putExtra("search_mode",getListType(false).equals("SEARCH"));
			startActivity(detailActivity);
			trackOfferView((ContentItem) offers.get(position));				
		}
	}
	
	/**
	 * A search page continues paging as long as it returned anything. appendOffers empties the
	 * list it is given, so campaigns must not be read after that call.
	 */
	protected void onSearchResult(CampaignResult2 result) {
		hideFooterProgress();		
		List<Entity> campaigns = result.getCampaigns();		
		// Restores the empty view that loadWithRadius and resetSearch detached while loading.
		listView.setEmptyView(getEmptyView());	
		setLoadRequested(campaigns.size() > 0);
		appendOffers(campaigns);
		loading = false;
		if(refreshPending) {
			adapter.refresh();
			refreshPending = false;
		}
	}	
	
	/**
	 * Removing both footers and re-adding only the progress footer leaves exactly one footer
	 * whatever state came before. The empty view is detached and hidden, so it stays out of sight
	 * until a result handler sets it again.
	 */
	protected void resetSearch() {
		listView.removeFooterView(searchFooter);	
		listView.removeFooterView(progressFooter);
		listView.addFooterView(progressFooter);
		searchRadius = DistanceFilter.DEFAULT;
		searchFooterAdded = false;
		increaseRadiusButton.setText(getString(R.string.increase_search_to_100km_btn));
		emptyListRadiusButton.setText(getString(R.string.increase_search_to_100km_btn));
		emptyListRadiusButton.setVisibility(View.VISIBLE);
		offers.clear();
		adapter.clear();
		adapter.notifyDataSetChanged();
		listView.setEmptyView(null);
		getEmptyView().setVisibility(View.GONE);
	}

	/**
	 * A page with fewer than 10 entries ends paging. Example: 7 results set loadRequested to
	 * false. If the radius is not yet DISTANCE_500 and the search footer is absent, the progress
	 * footer is swapped for the radius footer. With 10 or more results, paging continues and the
	 * footers stay as they are.
	 */
	protected void onListingsResult(OffersResult result) {
		hideFooterProgress();
		List<Entity> campaigns = result.getOffers();
		setLoadRequested(campaigns.size() >= 10);
		appendOffers(campaigns);
		loading = false;
		if(!loadRequested && !searchFooterAdded && (searchRadius != DistanceFilter.DISTANCE_500)) {
			listView.addFooterView(searchFooter);
			listView.removeFooterView(progressFooter);
			searchFooterAdded = true;
		}
		if(refreshPending) {
			adapter.refresh();
			refreshPending = false;
		}
	}	
	
	/**
	 * Ad insertion is rerun over the whole list after each append. Example: pageSize 20 and 2 ads
	 * per page give an interval of 10. The adapter is notified on the UI thread. The passed list
	 * is cleared even when it was empty.
	 */
	protected void appendOffers(List<Entity> newOffers) {
		if(newOffers != null) {
			if(newOffers.size() > 0) {
				offers.addAll(newOffers);
				if(!(this instanceof OfferSearchActivity)){
					if(currentChannel.isListingAdsEnabled()) {
						// Ads are mixed in only when listingAdsEnabled and never on the search
						// screen.
						insertCampaignAds(currentChannel.getPageSize()/currentChannel.getListingAdsPerPage());
					}
				}				
				runOnUiThread(new NotifyDataSetRunnable(this));
			}
			newOffers.clear();	
		}
	}

	// mixes preloaded listing ads into the offer list at a fixed interval
	private void insertCampaignAds(int adInterval) {
		// Ads are drawn at random with replacement, so the same preloaded object can appear in
		// several slots. setActive(true) marks that shared object as an ad.
		List<Listing> ads = (List<Listing>) GettingsApp.getInstance().getAttribute("preloaded.campaign.listad");
		if(ads != null && ads.size() > 0) {
			// adInterval is pageSize / listingAdsPerPage. It must be nonzero, or this division throws
			// ArithmeticException.
			int maxAds = offers.size() / adInterval;
			if(maxAds != 0) {
				// Example: adInterval = 10 and 35 offers gives maxAds = 3. Slots are checked at index
				// 10 (i = 1) and at index 21 (i = 2). The (i - 1) term accounts for the ads
				// already inserted before each slot. The last block gets no ad because the loop
				// stops before maxAds.
				for (int i = 1; i < maxAds; i++) {
					int position = adInterval * i;
					Listing ad = null;
					// A slot beyond the current end leaves ad null, which forces an insertion.
					if(offers.size() > (i- 1) + position) {
						ad = (Listing)offers.get((i - 1) + position);
					}					
					// An active Listing already at the slot is an ad from an earlier call, so that
					// slot is skipped. This keeps repeated appends from stacking ads.
					if(ad == null || (ad != null && !ad.isActive())) {
						Listing randomAd =  ads.get(new Random().nextInt(ads.size()));
						randomAd.setActive(true);
						// When the slot lies past the last index, the ad is appended at the end
						// instead of inserted.
						if(position > offers.size() - 1) {
							offers.add(randomAd);
						} else {
							offers.add(position + (i - 1), randomAd);					
						}
					} 
				}
			}
		}			
	}
	
	/**
	 * Used for single listings such as the premium offer and listing ads. It is skipped when no
	 * service factory exists.
	 */
	protected void trackListingView(Listing listing,String name) {
		if(getServiceFactory() != null) {
			TrackRequest trackRequest = getServiceFactory().newTrackRequest();
			TrackEventBody eventBody = new TrackEventBody("View", listing, name,"List-Entry");
			trackRequest.send(new TrackEndpoint(), eventBody);
		}
	}
	
	/**
	 * If the base class handles the error, no dialog appears and the loading flags stay as they
	 * are. Either way the empty view is restored, unlike in onListingsFailed.
	 */
	protected void onSearchFailed(CampaignResult2 result) {
		if(!super.handleServiceError(result)
				&& dialogManager != null) {
			dialogManager.showDefaultError(result);
			resetLoadingState();
		}	
		listView.setEmptyView(getEmptyView());
	}

	protected void onListingsFailed(OffersResult result) {
		if(!super.handleServiceError(result)
				&& dialogManager != null) {
			dialogManager.showDefaultError(result);
			resetLoadingState();
		}
	}

	/**
	 * Stops paging until loadWithRadius, onRefreshRequested or a non-empty search result sets
	 * loadRequested again.
	 */
	private void resetLoadingState() {
		setLoadRequested(false);
		loading = false;
		hideFooterProgress();
	}
	
	protected List<Entity> getOffers() {
		return offers;
	}
		
	/**
	 * Counts real content: inactive listings and content items. Active listings, which are
	 * inserted ads, do not count. Example: 3 inactive listings, 1 ad and 2 content items give 5.
	 */
	protected int countSearchableOffers() {
		int searchables = 0;
		for (final Entity c : offers) {
			if(c instanceof Listing) {
				if(!((Listing)c).isActive()) {
					searchables++;
				}
			} else if(c instanceof ContentItem){
				searchables++;
			}
		}
		return searchables;
	}	
	
	@Override
	protected String getCategory() {
		return category;
	}
		
	/**
	 * Example with one header: position 0 gives premiumOffer, position 1 gives offers[0].
	 * Positions past the data, such as footer rows, give null.
	 */
	protected Entity getItem(int position) {
		// Rows below the premium header are shifted by it; the header row is the premium offer.
		position -= listView.getHeaderViewsCount();
		if(position < 0) return premiumOffer;
		return position < offers.size() ? offers.get(position) : null;
	}
	
	/**
	 * Detaches the empty view while loading and forces loadRequested, so loadOffers runs even
	 * after paging has ended. The premium header is refreshed on every call.
	 */
	protected void loadWithRadius(DistanceFilter filter,boolean reload) {
		listView.setEmptyView(null);
		if(reload) {
			offers.clear();
			adapter.notifyDataSetChanged();
		}
		loadRequested = true;
		loadOffers(filter);
		updatePremiumHeader();
	}

	/**
	 * adapter.reset runs before loadMore. refreshPending makes the result handler call
	 * adapter.refresh after the new data is appended. The header stays invisible until
	 * showPremiumOffer shows it again.
	 */
	@Override
	protected void onRefreshRequested() {
		listView.setEmptyView(null);
		offers.clear();
		if(premiumHeader != null) {
			premiumHeader.setVisibility(View.INVISIBLE);
		}
		adapter.reset();
		loadRequested = true;
		refreshPending = true;
		loadMore();
		updatePremiumHeader();
	}
	
	/**
	 * Passes on the filter flag from createNavConfig, so the map follows the same filtering rule
	 * as the list.
	 */
	protected void openMap() {
		Intent mapViewIntent = newIntent(MapActivity.class);
		mapViewIntent.putExtra("from_list", true);
		mapViewIntent.putExtra("disable_filter", disableFilter);						
		startActivityForResult(mapViewIntent,2986);
	}

	/**
	 * The category is stored before the reload, so getCategory already returns the new value when
	 * onRefreshRequested starts loading.
	 */
	@Override
	public void onFilterChanged(String category) {
		offers.clear();
		this.category = category;
		onRefreshRequested();
	}

	/**
	 * The footer is shown and requestInFlight is set before isLoadBlocked is consulted. When
	 * blocked, the method returns without sending and without setting loading.
	 */
	private void loadOffers(DistanceFilter filter) {
		if(loadRequested && !requestInFlight) {
			showFooterProgress();
			requestInFlight = true;
			LocationsLoader locLoader = getServiceFactory().newLocationsLoader();
			ProviderPathRequest request = buildRequest(filter);
			if(isLoadBlocked()) {
				return;
			}
			loading = true;
			locLoader.load(request, new ProspectResultListener(this));
		}
	}

	/**
	 * Checks only loadRequested, not loading. Callers such as onResume check loading themselves
	 * before calling.
	 */
	protected void loadMore() {
		if(loadRequested) {
			showFooterProgress();
			JsonTrackRequest request = getServiceFactory().newJsonTrackRequest();
			ProviderRequest providerRequest = createSearchRequest();
			if(isLoadBlocked()){
				return;
			}
			loading = true;			
			request.send(providerRequest, new ListResultListener(this));
		}
	}	

	protected void setLoadRequested(boolean requested) {
		loadRequested = requested;
	}

	protected void showFooterProgress() {
		progressFooter.setVisibility(View.VISIBLE);
	}

	protected void hideFooterProgress() {	
		progressFooter.setVisibility(View.GONE); 
	}

	/**
	 * Sends all given entities as one batched event. The list is copied into the body first.
	 */
	void trackOffers(ArrayList<Entity> offers) {
		if(getServiceFactory() == null) {
			return;
		}
		if(offers.isEmpty()) {
			return;
		}
		TrackRequest trackRequest = getServiceFactory().newTrackRequest();
		TrackEventBody eventBody = new TrackEventBody("View", new ArrayList<Entity>(offers), "List-Entry",getListType(false));
		trackRequest.send(new TrackEndpoint(), eventBody);
	}

	/**
	 * Runs only when more than one row is visible and the adapter count covers the last visible
	 * row. The header row at position 0 yields null data, so the premium offer is tracked in its
	 * place. Active listings are tracked one by one as "Listing-Ad". All other entities go into
	 * one batch, and footer rows (null) are skipped. Example: rows 0 to 3 showing the header, L1,
	 * Ad and C1 give a premium event, an ad event and a batch of L1 and C1.
	 */
	private void trackVisibleOffers() {
		final int firstVisibleItem = listView.getFirstVisiblePosition();
		final int lastVisibleItem = listView.getLastVisiblePosition();
		ArrayList<Entity> localOffers = new ArrayList<Entity>();
		if (firstVisibleItem != lastVisibleItem && listView.getCount() > lastVisibleItem) {
			for(int i=firstVisibleItem; i <= lastVisibleItem; i++) {
				Entity entity = (Entity) listView.getItemAtPosition(i);
				if(i == 0 && entity == null && premiumOffer != null) {
					trackedOffers.add(premiumOffer);
					trackListingView(premiumOffer, "Premium-List");
				
				} else if(entity instanceof Listing) {
					Listing listing = (Listing) entity;
					trackedOffers.add(entity);
					if(listing.isActive()) {
						trackListingView(listing, "Listing-Ad");
					} else {
						localOffers.add(entity);
					}			
				} else if(entity != null){
					localOffers.add(entity);
					trackedOffers.add(entity);		
				}		
			}
			trackOffers(localOffers);
		}
	}
	
	@Override
	public void onTrackingPending() {
		trackVisibleOffers();
		trackOnResume = true;
	}
	
	/**
	 * Removes the overlay only if it is attached, because onCreate adds it only in the first-ping
	 * case.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(adContainer != null && adView != null) {
			if(adView.getParent() != null){
				adContainer.removeView(adView);
			}
		}
	}
	
	/**
	 * Marking the tooltip as shown keeps onCreate from adding the overlay again.
	 */
	@Override
	public void hideAdOverlay() {
		GettingsApp.getInstance().getPreferences().setLocationTooltipShown(true);				
		if(adContainer != null && adView != null) {
			if(adView.getParent() != null){
				adContainer.removeView(adView);
			}
		}
	}
	
	/**
	 * Both ids belong to the premium header, so position 0 is used, which getItem maps to the
	 * premium offer.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.dummyClickFL: {
				openItem(0);
				break;
			}	
			case R.id.cubeAdIV: {
				openItem(0);
				break;
			}
		}
	}

	/**
	 * The header is attached only while the list has no headers, so repeated calls add it once.
	 * The view holder is built on the first call and reused. A listing that is neither bookable
	 * nor featured only hides the loading view; the card views keep whatever visibility they had.
	 */
	protected void showPremiumOffer(Listing listing) {
		premiumOffer = listing;
		if(premiumHeader != null) {
			if(listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(premiumHeader);
			}			
			premiumHeader.setVisibility(View.VISIBLE); 			
			if(premiumViewHolder == null) {
				premiumViewHolder = new AdViewHolder();
				premiumViewHolder.loadingView = premiumHeader.findViewById(R.id.premiumLoadingView);
				premiumViewHolder.thumbnail = (ImageView) premiumHeader.findViewById(R.id.premium_logo);
				premiumViewHolder.photoPager = (JazzyViewPager)premiumHeader.findViewById(R.id.jazzy_pager);
				RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) premiumViewHolder.photoPager.getLayoutParams();
				adParams.height = AppBootstrap.screenInfo.getHeight() / 2;
				premiumViewHolder.photoPager.setLayoutParams(adParams);
				premiumViewHolder.adCard = (CardView)premiumHeader.findViewById(R.id.cardViewAdContainer);
				premiumViewHolder.progressBar = (ProgressBar)premiumHeader.findViewById(R.id.animatedAdPB);
				premiumViewHolder.animatedAdCard = (CardView)premiumHeader.findViewById(R.id.cardViewAnimatedAdContainer);
				premiumViewHolder.overlay = premiumHeader.findViewById(R.id.dummyClickFL);
				premiumViewHolder.placeholder = (ImageView)premiumHeader.findViewById(R.id.animatedAdIV);				
				premiumViewHolder.adWebView = (AnimatedAdWebView)premiumHeader.findViewById(R.id.animatedAdWV);
				premiumViewHolder.mainContent = (RelativeLayout)premiumHeader.findViewById(R.id.premiumTextContainer);
				premiumViewHolder.title = (CustomFontTextView)premiumHeader.findViewById(R.id.firstLinePremiumTV);
				premiumViewHolder.subtitle = (CustomFontTextView)premiumHeader.findViewById(R.id.secondLinePremiumTV);
				premiumViewHolder.location = (CustomFontTextView)premiumHeader.findViewById(R.id.firstLocationTV);
				premiumViewHolder.secondLocation = (CustomFontTextView)premiumHeader.findViewById(R.id.secondLocationTV);
				premiumViewHolder.adSpaceDistance = (TextView)premiumHeader.findViewById(R.id.adSpaceDistanceTV);
				premiumViewHolder.bottomBar = (RelativeLayout)premiumHeader.findViewById(R.id.adSpaceTextContainer);				
			}			
			premiumViewHolder.loadingView.setVisibility(View.GONE);
			// Bookable listings show the cube pager. Featured listings show either the animated ad
			// or the text card, depending on whether their Premium-List card is animated.
			if(listing.isBookable()) {
				premiumViewHolder.adCard.setVisibility(View.GONE);
				premiumViewHolder.animatedAdCard.setVisibility(View.GONE);				
				setupPagerAds(premiumViewHolder.photoPager,listing);				
			} else if(listing.isFeatured()) {
				// The featured branch expects the listing to carry a "Premium-List" card.
				Card card = listing.findAttribute("Premium-List");
				if(card.isAnimated()){					
					premiumViewHolder.photoPager.setVisibility(View.GONE);
					premiumViewHolder.adCard.setVisibility(View.GONE);
					premiumViewHolder.animatedAdCard.setVisibility(View.VISIBLE);
					premiumViewHolder.overlay.setOnClickListener(this);
					setupAnimatedAd(premiumViewHolder, card);				
				}else{
					premiumViewHolder.photoPager.setVisibility(View.GONE);
					premiumViewHolder.animatedAdCard.setVisibility(View.GONE);
					setupPremiumText(premiumViewHolder, listing);
				}
			}
		}
	}
	
	/**
	 * Expanded cube ads turn vertically, others horizontally. If the reflection on the support
	 * ViewPager's private scroller fails, the exception is ignored and the default scroll speed
	 * stays. Sticky ads show their images in reverse order. Each URL is prefetched before the
	 * adapter is attached.
	 */
	private void setupPagerAds(JazzyViewPager adPager,Listing listing) {
		Card cubeAd = listing.getCubeAd();
		if(cubeAd.isExpanded()) {
			adPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut_Vertical);
		} else {
			adPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut_Horizontal);
		}
		adPager.setOnClickListener(this);
		// swap the pager's scroller to control the page transition duration
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            final PagerScroller scroller = new PagerScroller(this);
            scroller.setScrollDuration(cubeAd.getSpeed());
            scrollerField.set(adPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
		ArrayList<String> imageURLs = new ArrayList<String>();
		for (Media component: cubeAd.getComponents()) {
			// Only components titled ImageContentItem supply pager images, and their URL is read
			// from getUrl().
			if(component.getTitle().equalsIgnoreCase("ImageContentItem")) {				
				imageURLs.add(component.getUrl());
			}
		}
		if(cubeAd.isSticky()) {
			Collections.reverse(imageURLs);
		}	
		for (String url : imageURLs) {
			ImageLoader.getInstance().loadImage(url, ImageOptionsFactory.getDefaultOptions(), null);
		}
		// The pager's cycle length is the duration plus the speed.
		AdPagerAdapter adPagerAdapter = new AdPagerAdapter(adPager, imageURLs, this,cubeAd.isSticky(),cubeAd.getDuration()+cubeAd.getSpeed());
		// Kept in a field so that other code in the activity can reach the current pager adapter.
		pagerAdapter = adPagerAdapter;
		adPager.setAdapter(adPagerAdapter);
		adPager.setVisibility(View.VISIBLE);
		((AdPagerAdapter)adPager.getAdapter()).notifyAdsChanged();
	}
			
	/**
	 * New layout params are created to match the type the card already has. Their height is half
	 * the screen plus 9 dp. A web view that has not loaded shows the placeholder and the progress
	 * bar while AdLoadListener waits for the animation URL. A loaded one only has its animation
	 * restarted.
	 */
	private void setupAnimatedAd(AdViewHolder holder,Card card) {	
		ViewGroup.LayoutParams layoutParams = holder.animatedAdCard.getLayoutParams();
		if(layoutParams instanceof RelativeLayout.LayoutParams) {
			ViewGroup.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppBootstrap.screenInfo.getHeight() / 2 + ScreenUtils.dpToPx(9.0F));
			holder.animatedAdCard.setLayoutParams(adParams);
		} else if(layoutParams instanceof AbsListView.LayoutParams) {
			ViewGroup.LayoutParams adParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppBootstrap.screenInfo.getHeight() / 2  + ScreenUtils.dpToPx(9.0F));
			holder.animatedAdCard.setLayoutParams(adParams);
		}		
		if(!holder.adWebView.isLoaded()) {
			ImageLoader.getInstance().displayImage(card.getPremiumImage(), holder.placeholder, ImageOptionsFactory.getDefaultOptions());
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.adWebView.loadUrl(card.getAnimationUrl(), new AdLoadListener(this, holder),this);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.placeholder.setVisibility(View.GONE);
			holder.adWebView.setVisibility(View.VISIBLE);
			holder.adWebView.startAnimation();
		}
	}
	
	/**
	 * The text areas start hidden; the ImageLoadedListener is handed them along with the card. The
	 * loop stops at the first "Premium-List" card, and only a pinned one styles text, so premium
	 * stays null otherwise. Archived cards fill the two location lines; others fill title and
	 * subtitle. Example: zip, city and street give "zip - city street".
	 */
	@SuppressLint("NewApi")
	private void setupPremiumText(AdViewHolder holder,Listing listing) {
		holder.adCard.setVisibility(View.VISIBLE);
		holder.thumbnail.setVisibility(View.VISIBLE);
		holder.bottomBar.setVisibility(View.GONE);
		holder.mainContent.setVisibility(View.GONE);
		Card premium = null;
		for (Card card : listing.getAttributes()) {
			if (card.getTitle().equals("Premium-List")) {
				if (card.isPinned()) {
					premium = card;
					if (premium.isArchived()) {
						UiUtils.applyFontStyle(this, holder.location,premium.getFontStyle(),1);
						UiUtils.applyFontStyle(this, holder.secondLocation,premium.getFontStyle(),0);
						if(listing.getPlace() != null) {
							holder.location.setText(listing.getPlace().getTitle());
							holder.secondLocation.setText(listing.getPlace().getZipCode()+ " - " + listing.getPlace().getCity() + " "+ listing.getPlace().getStreet());
						}
					} else {
						holder.mainContent.setGravity(premium.getTextContainerGravity());
						holder.title.setGravity(premium.getTextGravity());
						holder.subtitle.setGravity(premium.getTextGravity());
						UiUtils.applyFontStyle(this, holder.title,premium.getFontStyle(),1);
						UiUtils.applyFontStyle(this, holder.subtitle,premium.getFontStyle(),0);
						// getTextColor must be a string that Color.parseColor accepts, such as
						// #RRGGBB, or it throws IllegalArgumentException.
						holder.title.setTextColor(Color.parseColor(premium.getTextColor()));
						holder.subtitle.setTextColor(Color.parseColor(premium.getTextColor()));
						if(listing.getPlace() != null) {
							holder.title.setText(listing.getPlace().getTitle());
							holder.subtitle.setText(listing.getPlace().getZipCode()+ " - " + listing.getPlace().getCity() + " "+ listing.getPlace().getStreet());
						}
						holder.mainContent.setVisibility(View.VISIBLE);
					}									
				}
				break;
			}
		}    
		// The distance label is set only when the listing has a validity.
		Validity date = listing.getValidity();
		if(date != null) {
			holder.adSpaceDistance.setText(DistanceFormatter.format(date.getDistance()));	
		}		
		if(listing.getPremiumListUrl() != null) {
			ImageLoader.getInstance().displayImage(listing.getPremiumListUrl(), holder.thumbnail, ImageOptionsFactory.getDefaultOptions(),new ImageLoadedListener(premium,holder.bottomBar,holder.mainContent,true));
		}
	}
	
	/**
	 * Checked after the footer progress is shown. Returning true prevents the request from being
	 * sent.
	 */
	protected abstract boolean isLoadBlocked();
	protected abstract ListView createListView();
	protected abstract BaseOfferAdapter createAdapter();
	protected abstract void showPremium();
	protected abstract void showAnimatedAd();
	protected abstract ProviderRequest createSearchRequest();
	protected abstract LinearLayout getEmptyView();
	/**
	 * Receives the current radius step chosen by increaseSearchRadius, onResume or resetSearch.
	 */
	protected abstract ProviderPathRequest buildRequest(DistanceFilter radius);
	/**
	 * Callers always pass false. The result is compared with "SEARCH" and "PRODUCT_LIST" to choose
	 * behaviour, and it also serves as the tracking list name.
	 */
	protected abstract String getListType(boolean sponsored);
	protected abstract int getMenuId();
}
