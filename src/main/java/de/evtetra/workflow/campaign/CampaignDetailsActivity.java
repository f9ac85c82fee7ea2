/*
 * Shows one listing passed in through Intent extras, either as an embedded web page or as a native
 * details view, and turns its promotions into action buttons. The listing and its referral source
 * are read from the launching Intent into shared fields before setup, and again on each new
 * Intent. Offer buttons, menu items and clicks then route to the location screen, the calendar,
 * the dialer, coupons, in-app or external web views and sharing. Views and offer actions are
 * reported through a TrackRequest, with the listing and source attached.
 */
package de.evtetra.workflow.campaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.application.FacebookManager;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Media;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.params.ParamsRequest;
import de.evtetra.ui.campaign.CampaignDetailsFragment;
import de.evtetra.ui.campaign.WebBrowseFragment;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.utils.NetworkUtils;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.workflow.offers.OfferListActivity;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

/**
 * The campaign and source fields are the shared state every handler reads, so readIntentExtras
 * must have run before any of them is used.
 */
public class CampaignDetailsActivity extends NaviDrawerActivity implements View.OnClickListener {

	protected static final String TAG = CampaignDetailsActivity.class.getSimpleName();

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * The content layout is only a fragment container; onCreate adds the web or native details
	 * fragment into it.
	 */
	@Override
	protected NavDrawerState createNavConfig() {
		NavDrawerState ret = new NavDrawerState();
		ret.setContentLayoutId(R.layout.fragment_container);
		return ret;
	}

	/**
	 * Handled item ids return true; any other id is passed to the superclass, whose result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		boolean shouldBeSelected = true;
		switch (menuItem.getItemId()) {
			case R.id.saveSubItem :
				addToFavorites();

				break;
			case R.id.shopSubItem :
				// The theme id is set before startActivity so it is in place when the location
				// screen is launched; luxury listings get the luxury style, all others the plain
				// action-bar style.
				if (campaign.isLuxury()) {
					getThemeManager().setThemeId(R.style.Gettings_Luxus);
				}
				else {
					getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
				}
				final Intent intent = newIntent(LocationDetailsActivity.class);
				intent.putExtra("campaign", campaign);
				intent.putExtra("from_catalog", false);
				trackAction("campaign_to_location::" + campaign.getId());
				startActivity(intent);

				break;
			case R.id.facebookSubItem :
				shareOnFacebook();
				break;
			case R.id.gotoCampaignSubItem :
				trackAction("campaign_to_campaign::" + campaign.getId());
				CampaignLauncher.launchCampaign(this, campaign, source, true, false);
				break;

			default :
				shouldBeSelected = super.onOptionsItemSelected(menuItem);
		}

		return shouldBeSelected;
	}

	/**
	 * Each call also sends a View event through trackView. The first category id becomes the
	 * source tag and the second, if present, the campaign field: ids [12, 7] give tag "12" and
	 * campaign "7", [12] gives only the tag, and a null or empty list sets neither.
	 */
	@Override
	public TrackingPage getTrackingPage() {
		TrackingPage ret = new TrackingPage(TrackingScreen.Activity_Offer_Details, campaign, getThemeManager().hasCustomTheme(), this);

		trackView(campaign, source);

		if (campaign.getCategoryIds() != null && !campaign.getCategoryIds().isEmpty()) {
			ret.setSourceTag(String.valueOf(campaign.getCategoryIds().get(0)));
			if (campaign.getCategoryIds().size() > 1) {
				ret.setCampaign(String.valueOf(campaign.getCategoryIds().get(1)));
			}
		}

		ret.setReferrer(source);
		return ret;
	}

	/**
	 * Posts a View event for the listing with no parent (null) and the given source.
	 */
	private void trackView(final Listing campaign2, final String source2) {
		final TrackRequest trackRequest = getServiceFactory().newTrackRequest();
		final TrackEventBody trackEventBody = new TrackEventBody("View", campaign2, null, source2);
		trackRequest.send(new TrackEndpoint(), trackEventBody);

	}

	@Override
	public boolean isCampaignActive() {
		return true;
	}

	/**
	 * Extras are reread before showCampaignDetails because that method reads both campaign and
	 * source; the fragment added in onCreate is left in place.
	 */
	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		readIntentExtras(intent);
		showCampaignDetails();
	}

	/**
	 * Icon options are used for the organization icon and image options for the main image; both
	 * are built in onCreate before loadImages can use them.
	 */
	private DisplayImageOptions iconImageOptions, imageOptions;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Extras are read before super.onCreate so campaign and source are already set for any
		// overridden method the superclass setup may call, such as getTrackingPage, and for the
		// toolbar title below.
		readIntentExtras(this.getIntent());
		super.onCreate(savedInstanceState);

		setToolbarTitle(this.campaign.getRatingInfo().getName());

		this.iconImageOptions = ImageOptionsFactory.createIconOptions();
		this.imageOptions = ImageOptionsFactory.createImageOptions();

		// shopMenuItem is only assigned in onCreateOptionsMenu, so it can still be null at this
		// point and is guarded.
		if (shopMenuItem != null) {
			shopMenuItem.setVisible(false);
		}

		// Web or mobile page ads get a WebBrowseFragment, which loads the listing's reference if
		// one is set, otherwise the URL found by findMobileUrl. All other ads get the native
		// details fragment with offers disabled. In both cases source is passed as the title.
		if (campaign.getAdvertisement().isMobilePage() || campaign.getAdvertisement().isWebPage()) {
			final WebBrowseFragment browseFragment = new WebBrowseFragment();
			browseFragment.setCampaign(campaign);
			if (campaign.getReference() != null) {
				browseFragment.setUrl(campaign.getReference());
			}
			else {
				browseFragment.setUrl(findMobileUrl(campaign));
			}
			browseFragment.setTitle(source);
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, browseFragment);
			ft.commit();
		}
		else {
			final CampaignDetailsFragment campDetailsFragment = new CampaignDetailsFragment();
			campDetailsFragment.setCampaign(campaign);
			campDetailsFragment.setTitle(source);
			campDetailsFragment.setOffersEnabled(false);
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, campDetailsFragment);
			ft.commit();
		}

	}

	private MenuItem shopMenuItem;

	private ShareActionProvider shareActionProvider;

	/**
	 * Keeps the shop item for later visibility changes and attaches the share intent only when the
	 * provider exists; returning true makes the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate our menu from the resources by using the menu inflater.
		this.getMenuInflater().inflate(R.menu.actionbar_share, menu);
		final MenuItem shareItem = menu.findItem(R.id.messageSubItem);
		shopMenuItem = menu.findItem(R.id.shopSubItem);
		// Fetch and store ShareActionProvider
		shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
		if (shareActionProvider != null) {
			shareActionProvider.setShareIntent(createShareIntent());
		}
		return true;
	}

	/**
	 * The share_body_message format receives the listing's name as its first argument and its id
	 * as its second, and is sent as plain-text ACTION_SEND.
	 */
	private Intent createShareIntent() {

		StringBuilder buffer = new StringBuilder();
		buffer.append(String.format(getString(R.string.share_body_message), campaign.getRatingInfo().getName(), campaign.getId()));

		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, buffer.toString());
		return intent;
	}

	/**
	 * Taken from the "from" extra and may be null; it is compared with "product", "splash" and
	 * "MESSAGE_PUSH_CLICK" to choose behavior.
	 */
	private String source;

	/**
	 * Deserialized from the "campaign" extra; most methods dereference it without a null check, so
	 * that extra must be present.
	 */
	Listing campaign;

	private void readIntentExtras(Intent intent) {
		source = intent.getStringExtra("from");
		campaign = (Listing) intent.getSerializableExtra("campaign");
	}

	private void showCampaignDetails() {

		// The headline is only filled for non-web ads and only when source is non-null and not
		// "product".
		if (!campaign.getAdvertisement().isWebPage() && !campaign.getAdvertisement().isMobilePage()) {
			if (source != null && !source.equals("product")) {
				showHeadlineAndSubtitle();
			}

		}
		loadImages(campaign);
		if (campaign.getPromotions() != null && campaign.getPromotions().size() > 0) {
			addOfferButtons(campaign);
		}
		// Non-blank terms are shown with carriage returns removed, so "A\r\nB" becomes "A\nB".
		// Terms of only whitespace, such as "  ", trim to length 0 and hide the whole terms
		// toggle.
		if (campaign.getAdvertisement().getTerms() != null && campaign.getAdvertisement().getTerms().trim().length() > 0) {

			termsText = (TextView) this.findViewById(R.id.termsText);
			termsText.setText(campaign.getAdvertisement().getTerms().replaceAll("\r", ""));

		}
		else {
			this.findViewById(R.id.termsContainerBtn).setVisibility(View.GONE);
		}
	}

	private void showHeadlineAndSubtitle() {
		((TextView) findViewById(R.id.headline)).setText(campaign.getAdvertisement().getHeadline());
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		String subtitleText = campaign.getAdvertisement().getSubtitle();
		// A null subtitle leaves the view's existing text unchanged.
		if (subtitleText != null) {
			subtitle.setText(subtitleText.replaceAll("\r", ""));

		}

	}

	/**
	 * The icon comes from the organization icon URL if set, otherwise from the rating info icon;
	 * if neither exists the view is not touched. The main image loads only when its URL is
	 * non-null.
	 */
	private void loadImages(final Listing campaign) {
		final ImageView imgOrganization = (ImageView) this.findViewById(R.id.organizationIcon);

		String organizationIconUrl = campaign.getAdvertisement().getOrganizationIconUrl();
		if (organizationIconUrl != null) {
			ImageLoader.getInstance().displayImage(organizationIconUrl, imgOrganization, iconImageOptions);
		}
		else if (campaign.getRatingInfo() != null && campaign.getRatingInfo().getIconUrl() != null) {
			ImageLoader.getInstance().displayImage(campaign.getRatingInfo().getIconUrl(), imgOrganization, iconImageOptions);
		}

		String advImage = campaign.getAdvertisement().getImageUrl();
		if (advImage != null) {
			final ImageView adImageView = (ImageView) this.findViewById(R.id.img);
			ImageLoader.getInstance().displayImage(advImage, adImageView, imageOptions);
		}
	}

	/**
	 * actionButtonRow takes the first two offer buttons; actionButtonContainer takes further rows
	 * of at most two buttons each.
	 */
	private LinearLayout actionButtonRow;
	private LinearLayout actionButtonContainer;

	private void addOfferButtons(final Listing campaign) {
		for (final Campaign offer : campaign.getPromotions()) {

			// Offers of unknown type get no button; the remaining ones keep their list order.
			if (offer.hasKnownType())
				addOfferButton(offer);
		}
	}

	/**
	 * Buttons fill actionButtonRow first, then the last row in the container until it holds two,
	 * then a new row. With five offers: 1 and 2 go to the first row, 3 starts a container row, 4
	 * joins it and 5 starts another.
	 */
	private void addOfferButton(final Campaign offer) {

		// Because a root is passed, the layout is attached to this throwaway RelativeLayout, and
		// that wrapper is what is returned and added to a row; the button is found inside it
		// below.
		final View rowItem = getLayoutInflater().inflate(R.layout.action_button_new_design, new RelativeLayout(this));
		// 44 dp is converted to pixels for the current density, for example 88 px at density 2.0.
		// The weight of 0.5 splits a row between two buttons, while the margins are raw pixels.
		int mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, 0.5f);
		param.setMargins(10, 15, 10, 5);

		if (actionButtonRow.getChildCount() < 2) {
			actionButtonRow.addView(rowItem, param);
		}
		else {
			LinearLayout buttonRow;
			if (actionButtonContainer.getChildCount() > 0) {
				// button row found
				buttonRow = (LinearLayout) actionButtonContainer.getChildAt(actionButtonContainer.getChildCount() - 1);
				if (buttonRow.getChildCount() != 2) {
					// there is still space in this row
					buttonRow.addView(rowItem, param);
				}
				else {
					// create a new one
					buttonRow = (LinearLayout) getLayoutInflater().inflate(R.layout.dynamic_action_button_linear_layout, new LinearLayout(this));
					buttonRow.addView(rowItem, param);

					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					actionButtonContainer.addView(buttonRow, p);
				}
			}
			else {
				buttonRow = (LinearLayout) getLayoutInflater().inflate(R.layout.dynamic_action_button_linear_layout, new LinearLayout(this));
				buttonRow.addView(rowItem, param);

				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				actionButtonContainer.addView(buttonRow, p);
			}

			actionButtonContainer.setVisibility(View.VISIBLE);
		}
		final Button button = (Button) rowItem.findViewById(R.id.actionButton);

		String buttonLabel = null;

		// Only the first matching type applies, and each type gets its own listener class. If no
		// type matches, the label stays null and no listener is set.
		if (offer.isVideo()) {
			buttonLabel = getResources().getString(R.string.view_video);
			button.setOnClickListener(new OfferRedeemClickListener(this, offer));
		}
		else if (offer.isCalendar()) {
			buttonLabel = getResources().getString(R.string.calendarMessage);
			button.setOnClickListener(new OfferActionClickListener(this, offer));
		}
		else if (offer.isWebpage()) {
			buttonLabel = "WebPage";
			button.setOnClickListener(new OfferTrackClickListener(this, offer));
		}
		else if (offer.isImage()) {
			buttonLabel = "Images";
			button.setOnClickListener(new OfferOpenClickListener(this, offer));
		}
		else if (offer.isProspect()) {
			buttonLabel = "Prospekt";
			button.setOnClickListener(new OfferTrackingClickListener(this, offer));
		}
		else if (offer.isCall()) {
			buttonLabel = getResources().getString(R.string.clickToCallMessage);
			button.setOnClickListener(new OfferClickListener(this, offer));
		}
		else if (offer.isCoupon()) {
			buttonLabel = getResources().getString(R.string.couponMessage);
			button.setOnClickListener(new ActionClickListener(this, offer));
		}
		// The offer's own headline, when present, replaces the default label.
		button.setText(offer.getButtonLabelHeadline() != null ? offer.getButtonLabelHeadline() : buttonLabel);
	}

	/**
	 * setDataAndType sets the video URL together with the mp4 type. Tracking runs only after the
	 * viewer has been launched.
	 */
	protected void playVideo(final Campaign offer) {

		if (offer.getVideoFile() != null) {
			final String videoFile = offer.getVideoFile();
			if (videoFile != null) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("video/mp4");
				intent.setDataAndType(Uri.parse(videoFile), "video/mp4");
				startForResult(intent);
				trackOfferAction(offer);
				handleOfferAction(offer);
				// The format yields, for type "video", name "Shop" and id 17,
				// "video::Shop::offer_17"; %3$d requires the id to be an integral number.
				trackAction(String.format("%1$s::%2$s::offer_%3$d", offer.getType(), campaign.getRatingInfo().getName(), campaign.getId()));
			}
		}
	}

	private void handleOfferAction(final Campaign action) {
		// Intentionally empty.
	}

	/**
	 * A calendar headline is required; without one an error dialog is shown and nothing is
	 * launched or tracked.
	 */
	protected void addToCalendar(final Campaign offer) {
		if (offer.getCalendarHeadline() != null) {
			final Intent intent = new Intent(Intent.ACTION_EDIT);

			// ACTION_EDIT with the event item type opens a prefilled event form. Begin and end are
			// given as epoch milliseconds and only when their dates are set.
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra(Events.TITLE, offer.getCalendarHeadline());
			intent.putExtra(Events.DESCRIPTION, offer.getCalendarText());
			intent.putExtra(Events.EVENT_LOCATION, offer.getPlace());

			if (offer.getStartDate() != null) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, offer.getStartDate().getTime());
			}
			if (offer.getEndDate() != null) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, offer.getEndDate().getTime());
			}
			startForResult(intent);

			trackOfferAction(offer);
			trackAction(String.format("%1$s::%2$s::offer_%3$d", offer.getType(), campaign.getRatingInfo().getName(), campaign.getId()));

		}
		else {
			getDialogManager().showError(R.string.error_common);
		}
	}

	/**
	 * Both tracking calls run before the coupon screen opens, and the listing and offer are passed
	 * under separate keys.
	 */
	protected void openCoupon(final Listing retailer, final Campaign action) {

		trackOfferAction(action);
		trackAction(String.format("%1$s::%2$s::offer_%3$d", action.getType(), retailer.getRatingInfo().getName(), retailer.getId()));
		Intent intent = newIntent(CouponActivity.class);
		intent.putExtra("from", source);
		intent.putExtra("redeem.campaign.key", retailer);
		intent.putExtra("action.campaign.key", action);
		startActivity(intent);

	}

	protected void openWebsite(final Campaign action) {

		String url = action.getFullsizeImage();
		if (url != null) {
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}

			final Intent intent = newIntent(WebBrowseDetailsActivity.class);
			intent.putExtra("web.browse.url", url);
			intent.putExtra("web.browse.title", campaign.getRatingInfo().getName());
			intent.putExtra("source", source);
			intent.putExtra("campaign", campaign);
			startActivity(intent);
			trackOfferAction(action);
		}
		else {
			getDialogManager().showInfo(R.string.noWebsite);
		}
	}

	protected void openLink(final Campaign action) {
		String link = action.getMobileUrl();
		if (link != null) {
			// The mobile URL is first expanded by ParamsRequest with the offer's link parameters,
			// and then gets a scheme if it lacks one.
			final ParamsRequest paramsRequest = new ParamsRequest(this, link, action.getLinkParameters(), campaign, action, source);
			link = paramsRequest.getUrl();

			if (!link.startsWith("http")) {
				link = "http://" + link;
			}

			if (action.isProspect()) {
				link = NetworkUtils.appendDownlinkParam(this, link);
			}

			// Synced offers open in an external viewer through ACTION_VIEW; all others open in the
			// in-app WebBrowseDetailsActivity with the listing attached.
			if (action.isSynced()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
			else {
				final Intent intent = newIntent(WebBrowseDetailsActivity.class);
				intent.putExtra("web.browse.url", link);
				intent.putExtra("web.browse.title", campaign.getRatingInfo().getName());
				intent.putExtra("source", source);
				intent.putExtra("campaign", campaign);
				startActivity(intent);
			}
			trackOfferAction(action);
		}
		else {
			getDialogManager().showInfo(R.string.noWebsite);
		}
	}

	/**
	 * The number must be non-null, non-empty and not "DEFAULT" in any letter case. ACTION_DIAL
	 * only opens the dialer with the number filled in.
	 */
	protected void dialPhone(final Campaign action) {
		final String number = action.getPhoneNumber();
		if (number.length() > 0 && !number.equalsIgnoreCase("DEFAULT")) {
			final Intent intent = new Intent(Intent.ACTION_DIAL);
			final String target = "tel:" + number;
			intent.setData(Uri.parse(target));
			startForResult(intent);

			trackOfferAction(action);
			trackAction(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));

		}
		else {
			getDialogManager().showError(R.string.cannot_call);
		}
	}

	/**
	 * When the superclass does not block back, this activity handles it itself: if it was opened
	 * from the splash screen or a push-message click, it opens the offer list first, then finishes
	 * and reports back as consumed.
	 */
	@Override
	public boolean isBackBlocked() {
		boolean ret = super.isBackBlocked();
		if (!ret) {
			if ("splash".equals(source) || "MESSAGE_PUSH_CLICK".equals(source)) {
				startActivity(newIntent(OfferListActivity.class));
			}
			finish();
			ret = true;
		}
		return ret;
	}

	/**
	 * addCampaign returning false is treated as already stored. saveToInbox runs only after a
	 * successful first add.
	 */
	protected void addToFavorites() {
		final InboxDao inboxDao = new InboxDao(DatabaseHelper.getInstance(this));
		if (inboxDao.addCampaign(campaign, null)) {
			getDialogManager().showInfo(R.string.added_to_favorites);
			trackAction("campaign_to_inbox::" + campaign.getId());

			saveToInbox(campaign, source);
		}
		else {
			getDialogManager().showInfo(R.string.added_to_favorites_already);
		}
	}

	void trackAction(String event) {
		// Intentionally empty.
	}

	/**
	 * The caption's placeholders are filled with the rating name and place name. The link is the
	 * base path plus the id plus "?source=share", so id 17 ends in "17?source=share". The
	 * parameters are then handed to a FacebookManager login with a UserProfileCallback.
	 */
	private void shareOnFacebook() {
		Bundle params = new Bundle();
		params.putString("api_key", GettingsApp.getInstance().getFacebookAppId());

		params.putString("picture", campaign.getDescription());
		StringBuilder link = new StringBuilder("m.offers.example/");
		params.putString("name", campaign.getTitle());
		params.putString("caption", ScreenUtils.replacePlaceholders(campaign.getAdvertisement().getCaption(), campaign.getRatingInfo().getName(), campaign.getPlace().getName()));

		params.putString("description", campaign.getAdvertisement().getSubtitle());

		link.append(campaign.getId()).append("?source=share");

		trackAction("campaign_to_facebook::" + campaign.getId());

		params.putString("link", link.toString());
		FacebookManager facebookManager = new FacebookManager(this, params, new UserProfileCallback(this));
		facebookManager.login(this);

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("FACEBOOK_ACTIVE", "onSaveInstanceState()");
	}

	/**
	 * Every external launch here uses the same fixed request code.
	 */
	private void startForResult(final Intent intent) {
		startActivityForResult(intent, 42);
	}

	/**
	 * Sends a View event with the offer as subject and the current listing as its parent, together
	 * with the source.
	 */
	private void trackOfferAction(final Campaign offer) {

		final TrackRequest trackRequest = getServiceFactory().newTrackRequest();
		final TrackEventBody trackEventBody = new TrackEventBody("View", offer, campaign, source);
		trackRequest.send(new TrackEndpoint(), trackEventBody);

	}

	/**
	 * Played on termsText when the terms toggle in onClick expands or collapses it.
	 */
	private Animation termsShowAnimation;
	private Animation termsHideAnimation;
	private TextView termsText;
	private Button termsToggleButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.termsContainerBtn :
				// Expanding first sets termsText to INVISIBLE and then starts the show animation.
				// Both branches pick the white arrow drawables under a custom theme.
				if (termsText.getVisibility() == View.GONE) {
					termsText.setVisibility(View.INVISIBLE);
					termsText.startAnimation(termsShowAnimation);
					Drawable collapse = null;
					if (getThemeManager().hasCustomTheme()) {
						collapse = getResources().getDrawable(R.drawable.circle_arrow_down_white);
					}
					else {
						collapse = getResources().getDrawable(R.drawable.circle_arrow_down);
					}
					termsToggleButton.setCompoundDrawablesWithIntrinsicBounds(collapse, null, null, null);

				}
				else {

					termsText.startAnimation(termsHideAnimation);
					Drawable expand = null;
					if (getThemeManager().hasCustomTheme()) {
						expand = getResources().getDrawable(R.drawable.circle_arrow_right_white);
					}
					else {
						expand = getResources().getDrawable(R.drawable.circle_arrow_right);
					}
					termsToggleButton.setCompoundDrawablesWithIntrinsicBounds(expand, null, null, null);
				}
				break;
			// Opens the location screen with the current listing, without the theme or tracking
			// steps used by the menu's shop item.
			case R.id.shopInfoBtn :
				Intent intentStore = newIntent(LocationDetailsActivity.class);
				intentStore.putExtra("campaign", campaign);
				startActivity(intentStore);

				break;
			default :
				break;
		}
	}

	/**
	 * Only the first prospect or web-page promotion is inspected for a component named "Mobile
	 * URL". If none is found, the advertisement's own components are searched instead.
	 */
	private String findMobileUrl(Listing campaign) {

		Campaign offer = null;
		String link = null;

		outerloop: if (campaign.getPromotions() != null && !campaign.getPromotions().isEmpty()) {
			for (Campaign action : campaign.getPromotions()) {

				if (action.isProspect() || action.isWebpage()) {

					for (Media aComponent : action.getComponents()) {

						if (aComponent.getName().equals("Mobile URL")) {

							link = aComponent.getCaption();
							offer = action;

							break outerloop;
						}
					}
					// only the first prospect or web page offer is looked at
					break outerloop;
				}
			}
		}

		// This fallback returns the caption as is, with no link parameters or scheme added.
		if (link == null) {
			for (Media adComponent : campaign.getAdvertisement().getComponents()) {
				if (adComponent.getName().equals("Mobile URL")) {
					return adComponent.getCaption();
				}
			}
		}

		ParamsRequest paramsRequest;

		// The offer's link parameters are used when an offer supplied the link, otherwise the
		// advertisement's.
		if (offer != null) {
			paramsRequest = new ParamsRequest(this, link, offer.getLinkParameters(), campaign, offer, source);
		}
		else {
			paramsRequest = new ParamsRequest(this, link, campaign.getAdvertisement().getLinkParameters(), campaign, offer, source);
		}
		String url = paramsRequest.getUrl();

		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		return url;

	}

}
