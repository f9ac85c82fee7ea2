/*
 * Shows a horizontally paged list of offers and content items inside a drawer activity, with a
 * strip at the bottom that holds arrows and thumbnails of the neighbouring items. onCreate reads
 * the list from an app-wide attribute and reads the start position and modes from intent extras.
 * In prospect mode it instead starts with an empty list, requests prospects and builds the pager
 * only when they arrive. Helper classes in this package get the activity and use its
 * package-private fields directly, for example to move itemPager or to change from. The options
 * menu acts on the field campaign: share, save to inbox, show the location, post to Facebook, or
 * open the linked campaign.
 */
package de.evtetra.ui.navi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.Session;
import com.solidmedia.R;

import de.evtetra.application.FacebookManager;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Media;
import de.evtetra.model.Advertisement;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.JsonTrackRequest;
import de.evtetra.campaign.ProviderRequest;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.utils.UiUtils;
import de.evtetra.workflow.OfferLoader;
import de.evtetra.workflow.campaign.CampaignLauncher;
import de.evtetra.workflow.campaign.LocationDetailsActivity;
import de.evtetra.workflow.offers.OfferPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick serves the two neighbour thumbnails, stepping the pager one page back or forward.
 */
public class BaseItemSliderActivity extends NaviDrawerActivity implements View.OnClickListener {

    /**
     * Asked first in onBackPressed to close an open drawer, before backHandler gets a turn.
     */
    private DrawerStateProvider backInterceptor;
    private PagerSwipeGuard backHandler;

    /**
     * The items being paged. It stays null if the app attribute is missing and prospect mode is
     * off; then setupPager never runs. onCampaignsLoaded and onProspectsLoaded append to it.
     */
    ArrayList<Entity> campaigns = null;
    /**
     * Index of the current item. It starts from the extra "base_item_pos" (default 0), and
     * onProspectsLoaded moves it to the prospect's index.
     */
    int position = 0;

    // could be loaded
    boolean hasMoreCampaigns = true;

    /**
     * True from the moment a load request is sent until its result or error handler clears it.
     */
    boolean loading;

    boolean starterMode;
    boolean pageSelected;
    boolean searchMode;
    private boolean prospectMode;
    boolean pagerInitialized;

    WebViewExtendedViewPager itemPager;
    OfferPagerAdapter pagerAdapter;

    /**
     * Fed every touch on the paging strip by SliderTouchListener, which treats a true result as a
     * tap that turns the page.
     */
    GestureDetector gestureDetector;

    /**
     * Stored as the reference of the prospect listing in onProspectsLoaded.
     */
    private String prospectUrl;
    private ImageView pagingLeft;
    private ImageView pagingRight;
    View pagingController;

    private View rootView;

    int initialPosition;

    /**
     * The listing that the menu, toolbar and tracking act on. It comes from the extra
     * "prospect_campaign" and is then replaced by the item at position when that item is a
     * Listing. onCreateOptionsMenu adds no items while it is null.
     */
    Listing campaign = null;
    private ImageView lastItemView;
    private ImageView nextItemView;
    private Drawable blueArrowLeft;
    private Drawable blueArrowRight;
    private Drawable whiteArrowLeft;
    private Drawable whiteArrowRight;
    /**
     * Background of the paging strip, set only in the luxury look.
     */
    private Drawable topOutline;

    private int whiteColor;
    private int blackColor;
    private int blueColor;
    /**
     * Built in onCreate and shared by every thumbnail and prefetch in loadImage.
     */
    private DisplayImageOptions imageOptions;
    private ShareActionProvider shareActionProvider;
    private MenuItem gotoCampaignItem;
    private MenuItem shareItem;
    /**
     * Passed to OfferPagerAdapter, defaulting to true when the extra is missing.
     */
    boolean showMoreOffers = true;
    boolean firstStart = true;
    boolean fromProductList;
    /**
     * Referrer text used for tracking, for the adapter's search term and for launching campaigns.
     * It can become null from a missing extra, and SliderTouchListener sets it to "Swipe" on every
     * strip touch.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagingLeft = (ImageView) findViewById(R.id.webViewPagingLeft);
        pagingRight = (ImageView) findViewById(R.id.webViewPagingRight);
        lastItemView = (ImageView) findViewById(R.id.lastItemIV);
        nextItemView = (ImageView) findViewById(R.id.nextItemIV);
        gestureDetector = new GestureDetector(this, new SliderGestureListener(this));
        pagingController = findViewById(R.id.webViewPagingController);
        itemPager = (WebViewExtendedViewPager) findViewById(R.id.baseItemPager);
        rootView = findViewById(R.id.rootViewLL);
        // Thumbnails are scaled exactly and decoded as RGB_565, which takes 2 bytes per pixel
        // instead of the 4 of ARGB_8888. The downloader gets a LocationOptions extra sized 52 by
        // 44 dp.
        imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader(new LocationOptions(ScreenUtils.dpToPx(52.0F), ScreenUtils.dpToPx(44.0F))).build();

        // Unchecked cast of an app-wide attribute; the result is null when nothing was stored
        // under that key.
        campaigns = (ArrayList<Entity>) GettingsApp.getInstance().getAttribute("slider.campaign.list");
        position = getIntent().getIntExtra("base_item_pos", 0);
        this.initialPosition = position;
        searchMode = getIntent().getBooleanExtra("search_mode", false);
        from = getIntent().getStringExtra("from");
        prospectMode = getIntent().getBooleanExtra("prospect_mode", false);
        campaign = (Listing) getIntent().getSerializableExtra("prospect_campaign");
        prospectUrl = getIntent().getStringExtra("prospect_url");
        starterMode = getIntent().getBooleanExtra("starter_mode", false);
        // from may be null here, hence the check before equals.
        fromProductList = from != null && from.equals("PRODUCT_LIST");
        showMoreOffers = getIntent().getBooleanExtra("show_more_offers", true);

        blackColor = getResources().getColor(R.color.black);
        whiteColor = getResources().getColor(R.color.white);
        blueColor = getResources().getColor(R.color.blue_c2);
        whiteArrowRight = ContextCompat.getDrawable(this, R.drawable.arrow_white_thin_right);
        whiteArrowLeft = ContextCompat.getDrawable(this, R.drawable.arrow_white_thin_left);
        blueArrowRight = ContextCompat.getDrawable(this, R.drawable.arrow_blue_right);
        blueArrowLeft = ContextCompat.getDrawable(this, R.drawable.arrow_blue_left);
        topOutline = ContextCompat.getDrawable(this, R.drawable.white_outline_top);

        getSupportActionBar().setDisplayOptions(22);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Prospect mode ignores any stored list and leaves pager setup to onProspectsLoaded.
        if (prospectMode) {
            campaigns = new ArrayList<Entity>();
            loadProspects();
        } else if (campaigns != null && campaigns.size() > position) {
            if (campaigns.get(position) instanceof Listing) {
                campaign = (Listing)campaigns.get(position);
            } else if (campaigns.get(position) instanceof ContentItem) {
                // A content item only sets the title; campaign keeps whatever the intent supplied.
                setToolbarTitle(((ContentItem)campaigns.get(position)).getTitle());
            }
            setupPager();
        }
        pagingController.setOnTouchListener(new SliderTouchListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no campaign the menu stays empty, yet true is still returned.
        if (campaign != null) {
            getMenuInflater().inflate(R.menu.actionbar_share, menu);
            shareItem = menu.findItem(R.id.shareMenu);
            if (shareItem != null) {
                if (campaign.isLuxury()) {
                    shareItem.setIcon(R.drawable.ic_menu_share_holo_light_luxus);
                } else {
                    shareItem.setIcon(R.drawable.ic_menu_share_holo_light);
                }
            }
            MenuItem messageItem = menu.findItem(R.id.messageSubItem);
            gotoCampaignItem = menu.findItem(R.id.gotoCampaignSubItem);
            // Visibility of the campaign item is set only when a Listing sits at position;
            // otherwise the menu resource's default stays.
            if (campaigns.size() > position && campaigns.get(position) instanceof Listing) {
                if (((Listing)campaigns.get(position)).getAdvertisement().hasCampaign()) {
                    gotoCampaignItem.setVisible(true);
                } else {
                    gotoCampaignItem.setVisible(false);
                }
            }
            MenuItem shopItem = menu.findItem(R.id.shopSubItem);
            // The location entry appears only for listings with a place, since openLocationDetails
            // passes the campaign on to location details.
            shopItem.setVisible(campaign.getPlace() != null);

            // The share provider belongs to the message sub-item, not to shareItem, whose icon is
            // only restyled.
            shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(messageItem);
            if (shareActionProvider != null) {
                shareActionProvider.setShareIntent(buildShareIntent());
                shareActionProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
            }
        }
        return true;
    }

    /**
     * Formats share_body_message with the listing's rating name and id, and wraps it in a
     * plain-text ACTION_SEND intent.
     */
    private Intent buildShareIntent() {
        String shareMessage = String.format(getString(R.string.share_body_message), campaign.getRatingInfo().getName(), campaign.getId());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
       return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.shopSubItem:
                openLocationDetails();
                break;
            case R.id.saveSubItem:
                addToInbox();
                break;
            case R.id.facebookSubItem:
                shareOnFacebook();
                break;
            case R.id.gotoCampaignSubItem:
                trackEvent("campaign_to_campaign::" + campaign.getId());
                CampaignLauncher.launchCampaign(this, campaign, this.from, true, false);
                break;
            default:
                // Unknown ids, such as home/up, go to the drawer activity.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Runs once from onCreate, or once per prospect result; campaigns must contain an item at
     * position.
     */
    private void setupPager() {
        itemPager.addOnPageChangeListener(new SliderPageChangeListener(this));
        pagerAdapter = new OfferPagerAdapter(this, getSupportFragmentManager(), campaigns, showMoreOffers);
        pagerAdapter.setSearchTerm(from);
        itemPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        itemPager.setOffscreenPageLimit(1);

        // Arrows, thumbnails, swipe lock and title are set for the start item before the posted
        // runnable runs.
        updateArrows(position);
        updatePagingState(position);

        if (campaign != null) {
            trackCampaignView(campaign, from);
        }

        Handler handler = new Handler();
        // Posted so it runs after the current message, once the adapter has been attached.
        handler.post(new ResetPagerRunnable(this));
    }

    /**
     * NewApi is suppressed because setBackground is API 16; the SDK check below picks
     * setBackgroundDrawable on older devices.
     */
    @SuppressLint("NewApi")
    final void refreshCurrentItem() {
        // Rebuilds the menu so share icon and item visibility follow the current campaign.
        supportInvalidateOptionsMenu();
        if (campaign != null) {
            // Luxury listings get a black background with white title, icon and arrows; all others
            // get a white background with blue accents.
            if (campaign.isLuxury()) {
                getToolbar().setBackgroundColor(blackColor);
                setToolbarTitleColor(whiteColor);
                if (shareItem != null) {
                    shareItem.setIcon(R.drawable.ic_menu_share_holo_light_luxus);
                }
                // The tint is applied to the navigation icon's drawable in place, so
                // invalidateSelf redraws it.
                getToolbar().getNavigationIcon().setColorFilter(UiUtils.createColorFilter(whiteColor));
                getToolbar().getNavigationIcon().invalidateSelf();
                rootView.setBackgroundColor(blackColor);
                pagingLeft.setImageDrawable(whiteArrowLeft);
                pagingRight.setImageDrawable(whiteArrowRight);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    pagingController.setBackgroundDrawable(topOutline);
                } else {
                    pagingController.setBackground(topOutline);
                }
            } else {
                setToolbarTitleColor(blueColor);
                getToolbar().setBackgroundColor(whiteColor);
                getToolbar().getNavigationIcon().setColorFilter(UiUtils.createColorFilter(blueColor));
                getToolbar().getNavigationIcon().invalidateSelf();
                if (shareItem != null) {
                    shareItem.setIcon(R.drawable.ic_menu_share_holo_light);
                }
                rootView.setBackgroundColor(whiteColor);
                pagingLeft.setImageDrawable(blueArrowLeft);
                pagingRight.setImageDrawable(blueArrowRight);
            }
        }
    }

    /**
     * For a Listing the picture URL is used, falling back to getImageUrl when it is empty. A
     * ContentItem uses its image URL. Any other entity yields null and nothing is loaded.
     */
    private void loadImage(Entity campaign, ImageView view, boolean preload) {
        String url = null;
        if (campaign instanceof Listing) {
            Listing camp = (Listing) campaign;
            Media pic = camp.getPicture();
            if (pic != null) {
                url = pic.getUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = camp.getImageUrl();
            }
        } else if (campaign instanceof ContentItem) {
            ContentItem catItem = (ContentItem) campaign;
            url = catItem.getImage().getUrl();
        }

        if (url != null) {
            // Preloading only warms the image cache, so the view argument is ignored and callers
            // pass null.
            if (preload) {
                ImageLoader.getInstance().loadImage(url, imageOptions, null);
            } else {
                ImageLoader.getInstance().displayImage(url, view, imageOptions);
            }
        }
    }

    /**
     * A one-item list hides the strip. Otherwise each side shows its neighbour and prefetches the
     * one after it. Example with 5 items: at pos 0 the left side is hidden, item 1 is shown on the
     * right and item 2 is prefetched; at pos 4 item 3 is shown, item 2 is prefetched and the right
     * side is hidden.
     */
    final void updateArrows(int pos) {
        if (campaigns.size() == 1) {
            pagingController.setVisibility(View.GONE);
        } else {
            pagingController.setVisibility(View.VISIBLE);
            if (pos - 1 >= 0) {
                pagingLeft.setVisibility(ImageView.VISIBLE);
                lastItemView.setVisibility(ImageView.VISIBLE);
                loadImage(campaigns.get(pos - 1), lastItemView, false);
                if (pos - 2 >= 0) {
                    loadImage(campaigns.get(pos - 2), null, true);
                }
            } else {
                pagingLeft.setVisibility(ImageView.INVISIBLE);
                lastItemView.setVisibility(ImageView.INVISIBLE);
            }
            if (pos + 1 < campaigns.size()) {
                pagingRight.setVisibility(ImageView.VISIBLE);
                nextItemView.setVisibility(ImageView.VISIBLE);
                loadImage(campaigns.get(pos + 1), nextItemView, false);
                if (pos + 2 < campaigns.size()) {
                    loadImage(campaigns.get(pos + 2), null, true);
                }
            } else {
                pagingRight.setVisibility(ImageView.INVISIBLE);
                nextItemView.setVisibility(ImageView.INVISIBLE);
            }
        }
    }

    /**
     * Asks for more items using a request built from the current list size; ItemEventListener
     * receives the reply.
     */
    final void loadCampaigns() {
        JsonTrackRequest trackRequest = getServiceFactory().newJsonTrackRequest();
        ProviderRequest request = createCampaignRequest();
        // Set before send so the flag is already up when the reply arrives.
        loading = true;
        trackRequest.send(request, new ItemEventListener(this));
    }

    /**
     * Same flow as loadCampaigns, but against the prospects channel with DataEventListener as
     * receiver.
     */
    private void loadProspects() {
        JsonTrackRequest trackRequest = getServiceFactory().newJsonTrackRequest();
        ProviderRequest request = createProspectRequest();
        loading = true;
        trackRequest.send(request, new DataEventListener(this));
    }

    /**
     * Hands the result to the active Facebook Session, if one exists, and then registers that same
     * session again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }
        Session.setActiveSession(session);
    }

    /**
     * Appends one page of results and stores that page under "preloaded.campaigns.list". An empty
     * page sets hasMoreCampaigns to false, so no further pages are expected.
     */
    void onCampaignsLoaded(CampaignResult2 result, boolean choosePicture) {
        List<Entity> campaigns = result.getCampaigns();

        GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", result.getCampaigns());

        hasMoreCampaigns = campaigns.size() > 0;
        this.campaigns.addAll(campaigns);

        // Adapter notification goes through runOnUiThread, which runs at once on the UI thread and
        // posts otherwise.
        runOnUiThread(new NotifyAdapterRunnable(this));

        loading = false;
    }

    /**
     * Gives the prospect a fresh Advertisement of type "Prospect" and the prospect URL. If the
     * result already contains the campaign's id, that entry is changed and position points to it;
     * otherwise the intent's campaign is changed and appended. Example: result ids [7, 9, 12] with
     * campaign id 9 give position 1.
     */
    void onProspectsLoaded(CampaignResult2 result) {
        List<Entity> campaigns = result.getCampaigns();
        hasMoreCampaigns = campaigns.size() > 0;
        Advertisement ad = new Advertisement();
        ad.setType("Prospect");
        // move position to the prospect campaign if it is part of the result
        int index = indexOfCampaign(campaigns, campaign.getId());
        if (index != -1) {
            position = index;
            ((Listing) campaigns.get(position)).setReference(prospectUrl);
            ((Listing) campaigns.get(position)).setAdvertisement(ad);
        } else {
            campaign.setReference(prospectUrl);
            campaign.setAdvertisement(ad);
            campaigns.add(campaign);
        }

        // Result indices stay valid for the field list only because onCreate left it empty in
        // prospect mode.
        this.campaigns.addAll(campaigns);
        // The pager is built here, because onCreate skipped setupPager in prospect mode.
        setupPager();

        loading = false;
    }

    /**
     * handleServiceError gets the first chance. Only when it declines is the default error shown,
     * using the activity's dialogManager or else the shared one, and loading stopped.
     */
    protected void handleLoadError(CampaignResult2 result) {
        if (!handleServiceError(result)) {
            if (dialogManager != null) {
                dialogManager.showDefaultError(result);
            } else {
                DialogManager.getInstance(this).showDefaultError(result);
            }
            resetLoadFlags();
        }
    }

    /**
     * Clears loading and marks the list as having no more items after a failed load.
     */
    private void resetLoadFlags() {
        hasMoreCampaigns = false;
        loading = false;
    }

    /**
     * The current list size goes into the request. The stored radius is sent only for channels
     * with a distance slider, and -1 (no radius) otherwise.
     */
    private ProviderRequest createCampaignRequest() {
        // The request size is taken from the number of items already held.
        int limitedCount = campaigns.size();
        // The channel is resolved lazily from the app's current channel. Without one, logout()
        // runs and null is returned.
        if (currentChannel == null) {
            currentChannel = GettingsApp.getInstance().getCurrentChannel();
            if (currentChannel == null) {
               logout();
               return null;
            }
        }
        // The stored radius is divided by 1000 before it is sent; for example 5000 becomes 5.
        return OfferLoader.buildRequest(currentChannel, limitedCount, currentChannel.isDistanceSliderEnabled() ? GettingsApp.getInstance().getPreferences().getOfferListRadius() / 1000 : -1);
    }

    /**
     * Uses the channel with id "prospects", while the choice between radius and -1 still follows
     * currentChannel.
     */
    private ProviderRequest createProspectRequest() {
        int limitedCount = campaigns.size();
        return OfferLoader.buildRequest(GettingsApp.getInstance().getChannelById("prospects"), limitedCount, currentChannel.isDistanceSliderEnabled() ? GettingsApp.getInstance().getPreferences().getOfferListRadius() / 1000 : -1);
    }

    /**
     * A highlighted item locks swiping so drags cannot leave it; any other item unlocks it. The
     * title always comes from the field campaign, not from the entity at position. In a debuggable
     * build with the show-ids preference, a non-sponsored listing's title gets its id prefixed,
     * e.g. id 42 and name "Cafe" give "(42) Cafe".
     */
    final void updatePagingState(int position) {
        boolean isHighlighted = isHighlighted(campaigns.get(position));
        if (isHighlighted) {
            if (!itemPager.isSwipeLocked()) {
                itemPager.setSwipeLocked(true);
            }
            if (campaign != null) {
                setToolbarTitle(campaign.getRatingInfo().getName());
            }
        } else if (!isHighlighted) {
            if (itemPager.isSwipeLocked()) {
                itemPager.setSwipeLocked(false);
            }
            if (campaign != null) {
                if (campaign.isSponsored()) {
                    setToolbarTitle(campaign.getRatingInfo().getName());
                } else if ((GettingsApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && GettingsApp.getInstance().getPreferences().isDebugShowIds()) {
                    setToolbarTitle("(" + campaign.getId()  + ") " + campaign.getRatingInfo().getName());
                } else {
                    setToolbarTitle(campaign.getRatingInfo().getName());
                }
            }
        }
    }

    /**
     * Only a Listing whose advertisement has a campaign or web content counts; every other entity
     * type returns false.
     */
    private boolean isHighlighted(Entity campaign) {
        boolean highlighted = false;
        if (campaign instanceof Listing) {
            Listing camp = (Listing) campaign;
            highlighted = camp.getAdvertisement().hasCampaign() || camp.getAdvertisement().hasWebContent();
        }
        return highlighted;
    }

    @Override
    public boolean isBackBlocked() {
        return false;
    }

    @Override
    protected TrackingPage getTrackingPage() {
        TrackingPage page = null;
        if (campaign != null) {
            page = new TrackingPage(TrackingScreen.Activity_Offer_Details, campaign, getThemeManager().hasCustomTheme(), this);
            page.setReferrer(from);
            if (campaign.getTags() != null && !campaign.getTags().isEmpty()) {
                page.setSourceTag(String.valueOf(campaign.getTags().get(0)));
                if (campaign.getTags().size() > 1) {
                    page.setCampaign(String.valueOf(campaign.getTags().get(1)));
                }
            }
        }
        return page;
    }

    /**
     * Sends a "View" event for the listing with from as referrer; setupPager calls it once when a
     * campaign is set.
     */
    final void trackCampaignView(Listing campaign, String from) {
        TrackRequest trackRequest = getServiceFactory().newTrackRequest();
        TrackEventBody body = new TrackEventBody("View", campaign, null, from);
        trackRequest.send(new TrackEndpoint(), body);
    }

    /**
     * Same event as trackCampaignView, with "Catalog" as the extra type.
     */
    void trackCatalogView(ContentItem catalogItem, String from) {
        TrackRequest trackRequest = getServiceFactory().newTrackRequest();
        TrackEventBody body = new TrackEventBody("View", catalogItem, "Catalog", from);
        trackRequest.send(new TrackEndpoint(), body);
    }

    @Override
    public void onClick(View v) {
        int next;
        // Targets are bounds-checked against 0 and the list size. Page changes are posted, so they
        // run after this click has been handled.
        switch (v.getId()) {
            case R.id.lastItemIV:
                next = itemPager.getCurrentItem() - 1;
                if (next >= 0) {
                    Handler handler = new Handler();
                    handler.post(new SetCurrentPageRunnable(this, next));
                }
                break;
            case R.id.nextItemIV:
                next = itemPager.getCurrentItem() + 1;
                if (next < campaigns.size()) {
                    Handler handler = new Handler();
                    handler.post(new SetCurrentPageDelayedRunnable(this, next));
                }
                break;
        }
    }

    /**
     * The theme id is set to luxury or plain before the location details activity starts. Like the
     * other menu actions it needs a non-null campaign.
     */
    protected void openLocationDetails() {
        if (campaign.isLuxury()) {
            getThemeManager().setThemeId(R.style.Gettings_Luxus);
        } else {
            getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
        }
        Intent intent = newIntent(LocationDetailsActivity.class);
        intent.putExtra("campaign", campaign);
        intent.putExtra("from_catalog", false);
        trackEvent("campaign_to_location::" + campaign.getId());
        startActivity(intent);
    }

    protected void addToInbox() {
        // addCampaign returns false when the campaign is already stored; then only the "already
        // added" toast shows, and nothing is tracked or saved.
        if (new InboxDao(DatabaseHelper.getInstance(this)).addCampaign(campaign, null)) {
            getDialogManager().showToast(R.string.added_to_favorites);
            trackEvent("campaign_to_inbox::" + campaign.getId());
            saveToInbox(campaign, this.from);
        } else {
            getDialogManager().showToast(R.string.added_to_favorites_already);
        }
    }

    /**
     * Builds the Facebook feed parameters: app id, picture, title, description, and a caption from
     * the headline with the rating name and place name (null without a place) filled in. The link
     * is a fixed base followed by the id and "?source=share". FacebookManager then logs in, with
     * FacebookShareListener receiving the user data.
     */
    private void shareOnFacebook() {
        Bundle params = new Bundle();
        params.putString("api_key", GettingsApp.getInstance().getFacebookAppId());
        params.putString("picture", campaign.getImageUrl());
        StringBuilder url = new StringBuilder();
        url.append("m.offers.example/");
        params.putString("name", campaign.getTitle());
        params.putString("caption", ScreenUtils.replacePlaceholders(campaign.getAdvertisement().getHeadline(), campaign.getRatingInfo().getName(), campaign.getPlace() != null ? campaign.getPlace().getName() : null));
        params.putString("description", campaign.getAdvertisement().getDescription());
        url.append(campaign.getId()).append("?source=share");
        trackEvent("campaign_to_facebook::" + campaign.getId());
        params.putString("link", url.toString());

        FacebookManager manager = new FacebookManager(this, params, new FacebookShareListener(this));
        manager.login(this);
    }

    void trackEvent(String s) {
        // event tracking is a no-op here
    }

    /**
     * Linear search for the first entity with the given id; returns -1 when none matches or the
     * list is empty.
     */
    private int indexOfCampaign(List<Entity> campaigns, int id) {
        int index = -1;
        for (int i = 0; i < campaigns.size(); i++) {
            Entity camp = campaigns.get(i);
            if (camp.getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected NavDrawerState createNavConfig() {
        NavDrawerState myNavState = new NavDrawerState();
        myNavState.setContentLayoutId(R.layout.base_item_detail_slider);
        myNavState.setFilterDisabled(true);
        return myNavState;
    }

    public void setBackInterceptor(DrawerStateProvider interceptor) {
        backInterceptor = interceptor;
    }

    public void setBackHandler(PagerSwipeGuard backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * Each stage can consume the press: first an open drawer is closed, then backHandler.goBack
     * may handle it, and only if neither acts does the default back run. Without an interceptor,
     * the drawer step is skipped.
     */
    @Override
    public void onBackPressed() {
        if (backInterceptor != null) {
            if (!backInterceptor.closeDrawerIfOpen()) {
                if (backHandler != null) {
                    if (!backHandler.goBack()) {
                        super.onBackPressed();
                    }
                } else if (backHandler == null) {
                    super.onBackPressed();

                }
            }
        } else if (backHandler != null) {
            if (!backHandler.goBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
