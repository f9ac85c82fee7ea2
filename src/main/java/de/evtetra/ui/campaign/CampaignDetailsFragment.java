/*
 * Shows the details screen for one campaign listing, binding the listing's advertisement, place,
 * validity, terms and promotions into the views of one of two layouts chosen by the listing's
 * luxury flag. createContentView inflates the layout and caches its views, then bindCampaignView
 * fills them, either at once or from onResume if the listing becomes available later. Binding also
 * builds up to eight promotion buttons across two bars, giving each a type-specific icon, label
 * and click listener. The action methods launch intents and report through trackAction, and
 * onActivityResult feeds place changes and coupon-redemption results back in.
 */
package de.evtetra.ui.campaign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.maps.GeoPoint;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.model.Campaign;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.Place;
import de.evtetra.params.ParamsRequest;
import de.evtetra.campaign.CampaignDetailRequest;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.views.GTouchImageView;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.workflow.campaign.GalleryGridViewActivity;
import de.evtetra.workflow.campaign.LocationDetailsActivity;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view fields are assigned in createContentView and read by the bind methods, so
 * createContentView must run before any binding; the listing lives in campaign and the current
 * place in location.
 */
public class CampaignDetailsFragment extends AbstractCampaignFragment implements OnClickListener {
	
	protected static final String TAG2 = CampaignDetailsFragment.class.getSimpleName();
	
	ScrollView scrollView;
	
	private View offerCodeContainer;
	TextView termsText;
	private TextView address1Text, address2Text, codePrefixText, campaignCodeText, validTillText;
	private Button shopInfoButton;
	Button termsButton;
	private TextView addressTitleText;
	/**
	 * Starts as the listing's place and is replaced together with it when the location details
	 * screen returns a selected place.
	 */
	private Place location;
	/**
	 * Taken from getCampaign() in createContentView, retried in onResume while still null, and
	 * written to the saved-state bundle under "campaign".
	 */
	Listing campaign;
	private LinearLayout firstActionButtonBar, secondActionButtonBar, addressBlock;
	private GTouchImageView image;
	/**
	 * Null until createContentView casts the hosting activity; the listeners, dialogs and intents
	 * here all go through it.
	 */
	NaviDrawerActivity activity = null;
	
	private DisplayImageOptions logoImageOptions;
	private DisplayImageOptions bannerImageOptions;
	
	private ImageView organizationIcon;
	private ImageView copyCodeIcon;
	
	/**
	 * Both button dimensions stay at their defaults until addActionButton sets them to 8dp and
	 * 52dp in pixels, before it calls any row helper that reads them.
	 */
	private int actionButtonMargin = 0;
	private int actionButtonHeight;
	
	/**
	 * Loaded at the end of createContentView and started only by the terms toggle in onClick.
	 */
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	ArrayList<Entity> pagerItems = null;

	/**
	 * Requires the views cached by createContentView and a non-null campaign; it is called once,
	 * either from createContentView or from onResume.
	 */
	private void bindCampaignView(View view) {
		organizationIcon = (ImageView) view.findViewById(R.id.organizationIcon);
		offerCodeContainer = view.findViewById(R.id.offerCodeRL);
		codePrefixText = (TextView)view.findViewById(R.id.codePrefixTV);
		campaignCodeText = (TextView) view.findViewById(R.id.campaignCodeTV);
		copyCodeIcon = (ImageView) view.findViewById(R.id.copyCodeIV);

		// Must be set before bindAddress runs further down, which reads this field rather than the
		// listing.
		this.location = campaign.getPlace();

		// Headline and subtitle are filled only for advertisements that are neither image-only nor
		// text-only; otherwise the layout's own text stays.
		if (!campaign.getAdvertisement().isImageOnly() && !campaign.getAdvertisement().isTextOnly()) {
			bindOfferText(view);
		}

		// The code row appears only with non-empty notes, shown as "<extraInfo>:" followed by the
		// notes.
		if (!TextUtils.isEmpty(campaign.getAdvertisement().getNotes())) {
			codePrefixText.setText(campaign.getAdvertisement().getExtraInfo() + ":");
			campaignCodeText.setText(campaign.getAdvertisement().getNotes());
			
			// The copy icon is offered only above API level 10 and hidden otherwise.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				copyCodeIcon.setOnClickListener(new CopyCodeClickListener(this));				
				copyCodeIcon.setVisibility(View.VISIBLE);				
			} else {
				copyCodeIcon.setVisibility(View.GONE);				
			}

			offerCodeContainer.setVisibility(View.VISIBLE);
		} else {
			offerCodeContainer.setVisibility(View.GONE);
		}

		addressBlock = (LinearLayout) view.findViewById(R.id.addressBlockLL);
		// The display options must exist before loadImages passes them to the image loader on the
		// next lines.
		logoImageOptions = ImageOptionsFactory.createLogoOptions();
		bannerImageOptions = ImageOptionsFactory.createBannerOptions();
		
		loadImages(view);

		bindValidTill();
		// No buttons are built for a null or empty promotion list, so addActionButtons always sees
		// at least one entry.
		if (campaign.getPromotions() != null && campaign.getPromotions().size() > 0) {
			addActionButtons(campaign);
		}

		// hide the shop info button when the campaign has no place
		if (campaign.getPlace() == null) {
			shopInfoButton.setVisibility(View.GONE);
		} else {
			shopInfoButton.setVisibility(View.VISIBLE);
			// A rating type equal to "local" in any letter case selects the shop label; any other
			// or null type selects the other label.
			if (campaign.getRatingInfo().getType() != null && campaign.getRatingInfo().getType().equalsIgnoreCase("local")) {
				shopInfoButton.setText(R.string.shopinfos);
			} else {
				shopInfoButton.setText(R.string.filialinfos);
			}
		}

		if (location != null) {
			bindAddress();
		}

		// Terms that are null or only whitespace hide the whole terms toggle; otherwise carriage
		// returns are stripped before display.
		if (campaign.getAdvertisement().getTermsOfUse() != null && campaign.getAdvertisement().getTermsOfUse().trim().length() > 0 ) {
			termsText = (TextView) view.findViewById(R.id.termsText);
			termsText.setText(campaign.getAdvertisement().getTermsOfUse().replaceAll("\r", ""));
		} else {
			view.findViewById(R.id.termsContainerBtn).setVisibility(View.GONE);
		}
	}

	/**
	 * A null subtitle leaves the layout's text in place instead of clearing it.
	 */
	private void bindOfferText(View view) {
		TextView headline = (TextView) view.findViewById(R.id.headline);
		headline.setText(campaign.getAdvertisement().getHeadline());
		TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
		String text = campaign.getAdvertisement().getSubtitle();
		if (text != null) {
			subtitle.setText(text.replaceAll("\r", ""));
		}
	}

	/**
	 * The title falls back from the place description to the rating info name, and is hidden when
	 * both are empty.
	 */
	private void bindAddress() {
		if (location.getDescription() != null && !TextUtils.isEmpty(location.getDescription())) {
			addressTitleText.setText(location.getDescription());
			addressTitleText.setVisibility(View.VISIBLE);
		} else {
			if(campaign.getRatingInfo() != null && !TextUtils.isEmpty(campaign.getRatingInfo().getName())) {
				addressTitleText.setText(campaign.getRatingInfo().getName());
				addressTitleText.setVisibility(View.VISIBLE);
			} else {
				addressTitleText.setVisibility(View.GONE);
			}
		}
		
		if(location.getStreet() != null && !TextUtils.isEmpty(location.getStreet())) {
			address1Text.setText(location.getStreet());
			address1Text.setVisibility(View.VISIBLE);
		} else {
			address1Text.setVisibility(View.GONE);
			
		}
		
		// The second line joins district and city with a space when both are present, for example
		// district "A" and city "B" give "A B"; with only one, that one is shown alone.
		if((location.getDistrict() != null && !TextUtils.isEmpty(location.getDistrict())) || (location.getCity() != null && !TextUtils.isEmpty(location.getCity()))) {
			address2Text.setVisibility(View.VISIBLE);
			address2Text.setText(TextUtils.isEmpty(location.getDistrict()) ? location.getCity()
					: TextUtils.isEmpty(location.getCity()) ? location.getDistrict()
					: location.getDistrict() + " " + location.getCity());
		} else {
			address2Text.setVisibility(View.GONE);
		}
		
		// The surrounding block is hidden only when all three lines ended up hidden.
		if (address1Text.getVisibility() == View.GONE && address2Text.getVisibility() == View.GONE && addressTitleText.getVisibility() == View.GONE) {
			addressBlock.setVisibility(View.GONE);
		}
	}

	/**
	 * The logo comes from the advertisement first and falls back to the rating info logo; with
	 * neither, the icon keeps whatever the layout set.
	 */
	private void loadImages(View view) {
		/*
		 * Logo
		 */

		String logoUrl = campaign.getAdvertisement().getLogoImageUrl();
		if (logoUrl != null) {
			ImageLoader.getInstance().displayImage(logoUrl, organizationIcon, logoImageOptions);
		} else if (campaign.getRatingInfo() != null && campaign.getRatingInfo().getLogoUrl() != null) {
			ImageLoader.getInstance().displayImage(campaign.getRatingInfo().getLogoUrl(), organizationIcon, logoImageOptions);
		}

		/*
		 * Banner
		 */
		
		String bannerUrl = campaign.getAdvertisement().getDetailImageUrl();
		if (bannerUrl != null) {
			ImageLoader.getInstance().displayImage(bannerUrl, image, bannerImageOptions);
		}
	}

	/**
	 * The count passed on is the list size capped at eight, inactive entries included. With five
	 * promotions of which one is inactive, each of the four added buttons gets count 5: two go to
	 * the first bar and two to the second.
	 */
	private void addActionButtons(Listing campaign) {
		ArrayList<Campaign> actions = campaign.getPromotions();
		if (actions.size() <= 8) {
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i).isActive()) {
					// Only active entries get a button, but they still count toward the layout
					// choice.
					addActionButton(actions.get(i), actions.size());
				}
			}
		} else {
			for (int i = 0; i < 8; i++) {
				if (actions.get(i).isActive()) {
					addActionButton(actions.get(i), 8);
					
				}
			}
		}
	}
	
	/**
	 * Two buttons share a bar at weight 0.5 each; the first has no left margin and the second no
	 * right margin, so only the gap between them carries both margins.
	 */
	private void addButtonToRow(LinearLayout parent, View buttonView) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionButtonHeight, 0.5f);
		
		if (parent.getChildCount() == 0) {
			params.setMargins(0, actionButtonMargin, actionButtonMargin, actionButtonMargin);
			
			parent.addView(buttonView, params);
		} else {
			params.setMargins(actionButtonMargin, actionButtonMargin, 0, actionButtonMargin);
			
			parent.addView(buttonView, params);
		}
	}
	
	/**
	 * Three buttons share a bar at weight 0.33, with half margins on the outer edges: the first
	 * child gets a half left margin, the third (added when two exist) a half right margin, and the
	 * rest full margins. The text block also gets left padding of one margin.
	 */
	private void addButtonToRowWithPadding(LinearLayout parent, View buttonView, LinearLayout textBlock) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionButtonHeight, 0.33f);
		
		textBlock.setPadding(actionButtonMargin, 0, 0, 0);
		
		if (parent.getChildCount() == 0) {
			params.setMargins(actionButtonMargin / 2, actionButtonMargin, actionButtonMargin, actionButtonMargin);
			
			parent.addView(buttonView, params);
		} else if (parent.getChildCount() == 2){
			params.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin / 2, actionButtonMargin);
			
			parent.addView(buttonView, params);
		} else {
			params.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, actionButtonMargin);
			
			parent.addView(buttonView, params);
		}
	}
	
	/**
	 * Four buttons share a bar at weight 0.25 and wrapped width, with their content centered; the
	 * first has no left margin, the fourth (added when three exist) no right margin.
	 */
	private void addButtonToRowCentered(LinearLayout parent, View buttonView, RelativeLayout buttonBody){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, actionButtonHeight, 0.25f);
		
		buttonBody.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
		
		if (parent.getChildCount() == 0) {
			params.setMargins(0, actionButtonMargin, actionButtonMargin, actionButtonMargin);
			
			parent.addView(buttonView, params);
		} else if (parent.getChildCount() == 3){
			params.setMargins(actionButtonMargin, actionButtonMargin, 0, actionButtonMargin);
			
			parent.addView(buttonView, params);
		} else {
			params.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, actionButtonMargin);
			
			parent.addView(buttonView, params);
		}
	}

	/**
	 * Lays out one promotion button. The row layout is chosen from buttonCount, the promotion list
	 * size capped at eight with inactive entries included, not from how many buttons are actually added.
	 */
	private void addActionButton(Campaign action, int buttonCount) {
		LayoutInflater inflater = getLayoutInflater(getArguments());
		View campaignActionButtonView = null;
		
		if (campaign.isLuxury()) {
			// Inflating against a fresh RelativeLayout that is not attached lets the layout's root
			// attributes resolve without adding the view anywhere; the real parameters are
			// supplied when a row helper adds it.
			campaignActionButtonView = inflater.inflate(R.layout.action_button_new_design_2_luxus, new RelativeLayout(activity), false);
		} else {
			campaignActionButtonView = inflater.inflate(R.layout.action_button_new_design_2, new RelativeLayout(activity), false);
		}
		
		ImageView buttonIcon = (ImageView) campaignActionButtonView.findViewById(R.id.actionButtonIcon);
		LinearLayout buttonTextBlockView = (LinearLayout) campaignActionButtonView.findViewById(R.id.actionButtonTextContainer);
		RelativeLayout buttonCenterBlockView = (RelativeLayout) campaignActionButtonView.findViewById(R.id.actionButtonContainer);
		
		// These fields must be set here, before the switch, because the row helpers read them when
		// building layout parameters.
		actionButtonHeight = ScreenUtils.dpToPx(52f);
		actionButtonMargin = ScreenUtils.dpToPx(8f);
		
		// Each count fixes how the buttons are split across the two bars: 1 to 4 all go into the
		// first bar, 5 splits 2 and 3, 6 splits 3 and 3, 7 splits 3 and 4, 8 splits 4 and 4.
		// Three-wide rows hide the icon and four-wide rows hide the text.
		switch (buttonCount) {
		case(1):
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, actionButtonHeight, 1);
			
			params.setMargins(0, actionButtonMargin, 0, actionButtonMargin);
			
			firstActionButtonBar.addView(campaignActionButtonView, params);
			
			break;
		case(2):
			addButtonToRow(firstActionButtonBar, campaignActionButtonView);
			
			break;
		case(3):
			addButtonToRowWithPadding(firstActionButtonBar, campaignActionButtonView, buttonTextBlockView);
			
			buttonIcon.setVisibility(View.GONE);
			
			break;
		case(4):
			addButtonToRowCentered(firstActionButtonBar, campaignActionButtonView, buttonCenterBlockView);
			
			buttonTextBlockView.setVisibility(View.GONE);
			
			break;
		case(5):
			// Decided by how many children the first bar already holds, so the buttons must be
			// added in list order; the second bar is made visible only once it receives a button.
			if (firstActionButtonBar.getChildCount() < 2) {
				addButtonToRow(firstActionButtonBar, campaignActionButtonView);
				
				break;
			} else {
				addButtonToRowWithPadding(secondActionButtonBar, campaignActionButtonView, buttonTextBlockView);
				
				buttonIcon.setVisibility(View.GONE);
				
				secondActionButtonBar.setVisibility(View.VISIBLE);
			}
			
			break;
		case(6):
			if (firstActionButtonBar.getChildCount() < 3) {
				addButtonToRowWithPadding(firstActionButtonBar, campaignActionButtonView, buttonTextBlockView);
				
				buttonIcon.setVisibility(View.GONE);
				
				break;
			} else {
				addButtonToRowWithPadding(secondActionButtonBar, campaignActionButtonView, buttonTextBlockView);
				
				buttonIcon.setVisibility(View.GONE);
				
				secondActionButtonBar.setVisibility(View.VISIBLE);
			}
			
			break;
		case(7):
			if (firstActionButtonBar.getChildCount() < 3) {
				addButtonToRowWithPadding(firstActionButtonBar, campaignActionButtonView, buttonTextBlockView);
				
				buttonIcon.setVisibility(View.GONE);
				
				break;
			} else {
				addButtonToRowCentered(secondActionButtonBar, campaignActionButtonView, buttonCenterBlockView);
				
				buttonTextBlockView.setVisibility(View.GONE);
				
				secondActionButtonBar.setVisibility(View.VISIBLE);
			}
			
			break;
		case(8):
			// The first bar takes children while it holds at most three, giving four there before
			// the second bar is used.
			if (firstActionButtonBar.getChildCount() <= 3) {
				addButtonToRowCentered(firstActionButtonBar, campaignActionButtonView, buttonCenterBlockView);
			} else {
				addButtonToRowCentered(secondActionButtonBar, campaignActionButtonView, buttonCenterBlockView);
				
				secondActionButtonBar.setVisibility(View.VISIBLE);
			}
			
			buttonTextBlockView.setVisibility(View.GONE);
			
			break;
		default: 
			break;
		}
		
		// The first matching type wins in this order: video, calendar, webpage, image, prospect,
		// call, coupon, gallery. If none matches, the label stays null and no icon or listener is
		// set here. Luxury listings use the white icon variants.
		String buttonLabel = null;
		if (action.isVideo()) {
			buttonLabel = getResources().getString(R.string.view_video);
			
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_play_icon_white);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_play_icon);
			}

			campaignActionButtonView.setOnClickListener(new ActivateOfferClickListener(this, action));
		} else if (action.isCalendar()) {
			buttonLabel = getResources().getString(R.string.calendarMessage);
			
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_calendar_icon_white);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_calendar_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new LuxusThemeOfferClickListener(this, action));
		} else if (action.isWebpage()) {
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_landingpage_icon_white);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_landingpage_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new RedeemTrackClickListener(this, action));
			buttonLabel = "WebPage";
		} else if (action.isImage()) {
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_gallery_icon_luxus);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_gallery_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new OfferDetailClickListener(this, action));
			buttonLabel = "Images";
		} else if (action.isProspect()) {
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_prospekt_icon_white);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_prospekt_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new ActionTrackClickListener(this, action));
			buttonLabel = "Prospekt";
		} else if (action.isCall()) {
			buttonLabel = getResources().getString(R.string.clickToCallMessage);
			
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_call_icon_white);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_call_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new OfferFavoriteClickListener(this, action));
		} else if (action.isCoupon()) {
			buttonLabel = getResources().getString(R.string.couponMessage);
			
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_coupon_icon_white);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_coupon_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new OfferActionClickListener(this, action));
		} else if (action.isGallery()) {
			if (campaign.isLuxury()) {
				buttonIcon.setImageResource(R.drawable.action_btn_gallery_icon_luxus);
			} else {
				buttonIcon.setImageResource(R.drawable.action_btn_gallery_icon);
			}
			
			campaignActionButtonView.setOnClickListener(new OfferDeleteClickListener(this, action));
		}
		
		// A headline supplied by the promotion overrides the type label; a null subline leaves the
		// layout's subtext unchanged.
		String headline = action.getButtonLabelHeadline() != null ? action.getButtonLabelHeadline() : buttonLabel;
		TextView txtHead = (TextView) campaignActionButtonView.findViewById(R.id.actionButtonHeadTextTV);
		TextView txtSub = (TextView) campaignActionButtonView.findViewById(R.id.actionButtonSubTextTV);
		txtHead.setText(headline);
		if (action.getButtonLabelSubline() != null) {
			txtSub.setText(action.getButtonLabelSubline());
		}
	}

	/**
	 * Requires the listing to have a place. The promotion's position value is handed on as the
	 * maximum distance to the place's geo point, together with a dialog builder whose buttons lead
	 * to location settings or cancel.
	 */
	final void showLocationDialog(Campaign action) {
		final FusedLocationManager locationManager = FusedLocationManager.getInstance(activity);

		int maxDistance = action.getPosition();
		GeoPoint offerLocation = campaign.getPlace().toGeoPoint();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.deactivated_location_service_coupon));
		builder.setPositiveButton("Jetzt aktivieren", new LocationSettingsClickListener(this));
		builder.setNegativeButton("Abbrechen", new CancelClickListener(this));

		// The callback is registered before the last location is requested, so the result of the
		// request reaches it.
		if (locationManager.isLocationEnabled(activity, builder)) {
			locationManager.setListener(new LocationCheckCallback(this, locationManager, offerLocation, maxDistance, action));
			locationManager.requestLastLocation();
		} 
	}

	/**
	 * The end date is formatted as day, month and four-digit year separated by dots, in the
	 * configured locale; without an end date the text keeps its layout visibility.
	 */
	private void bindValidTill() {
		Date endDate = campaign.getValidity().getEndDate();
		if (endDate != null) {
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", getResources().getConfiguration().locale);

			validTillText.setText(getString(R.string.validTill) + " " + dateFormat.format(endDate));
			validTillText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * All launches through here use request code 42, which neither branch of onActivityResult
	 * matches.
	 */
	private void startActivityForResultWith(Intent intent) {
        startActivityForResult(intent, 42);
    }
	
	/**
	 * Returns without any tracking when the promotion has no video file; otherwise it opens a
	 * viewer for the URL as video/mp4 and then tracks.
	 */
	protected void playVideo(Campaign action) {
		if (action.getVideoFile() == null) {
			return;
		}
		
        String url = action.getVideoFile();
        
        if (url == null) {
        	return;
        }
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("video/mp4");
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        startActivityForResultWith(intent);
        trackAction(action);
        onActionTracked(action);
        // The offer id has the form type::retailer::offer_id, so a type "video", retailer "X" and
        // listing id 17 give "video::X::offer_17".
        trackOffer(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));
	}
	
	/**
	 * Without a calendar headline an error is shown and nothing is launched or tracked.
	 */
	@SuppressLint("NewApi")
	protected void addCalendarEvent(Campaign action) {

		if (action.getCalendarHeadline() == null) {
			activity.getDialogManager().showError(R.string.error_common);
			return;
		}
		// The edit action with the event item type opens an event editor prefilled with title,
		// description and location.
		Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, action.getCalendarHeadline());
        intent.putExtra(Events.DESCRIPTION, action.getCalendarText());
        intent.putExtra(Events.EVENT_LOCATION, action.getPlace());
        
        // Begin and end times are passed in epoch milliseconds, and only when the promotion has
        // those dates.
        if (action.getStartDate() != null) {
        	intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, action.getStartDate().getTime());
        }
        
        if (action.getEndDate() != null) {
        	intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, action.getEndDate().getTime());
        }
        
        startActivityForResultWith(intent);
        trackAction(action);
        trackOffer(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));
	}
	
	/**
	 * The listing parameter shadows the field, so tracking and the redemption request use the
	 * listing passed in.
	 */
	protected void redeemOffer(Listing campaign, Campaign action) {
		trackAction(action);
	    trackOffer(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));
	    // Passing true here lets the redemption callback open the coupon screen. The activity-result
	    // path passes false.
	    requestOfferRedemption(campaign.getId(), action, true);
	}

	/**
	 * The URL comes from the promotion's full-size image value; the offer is tracked first, but
	 * the action is tracked only when a page is opened.
	 */
	protected void openWebsiteInApp(Campaign action) {
		trackOffer(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));

		String url = action.getFullsizeImage();
		
		if (url != null) {
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}
			
			Intent intent = activity.newIntent(WebBrowseDetailsActivity.class);
			intent.putExtra("web.browse.url", url);
			intent.putExtra("web.browse.title", getRetailerName());
			intent.putExtra("source", title);
			intent.putExtra("campaign", campaign);
			startActivity(intent);
			trackAction(action);
		} else {
			activity.getDialogManager().showInfo(R.string.noWebsite);
			
		}
	}
	
	/**
	 * Passes the promotion's attachments and the listing to the gallery screen, together with the
	 * fragment's title as tracking source.
	 */
	protected void openGallery(Campaign action) {
		trackOffer(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));

		Intent intent = activity.newIntent(GalleryGridViewActivity.class);
		
		intent.putExtra("gallery_items", action.getAttachments());
		intent.putExtra("gallery_campaign", campaign);
		intent.putExtra("tracking_source", title);
		startActivity(intent);
		trackAction(action);
	}
	
	protected void openLink(Campaign action) {
		String url = action.getMobileUrl();
		if (url != null) {
			String finalUrl = new ParamsRequest(activity, url, action.getLinkParameters(), campaign, action, title).getUrl();
			if (!finalUrl.startsWith("http")) {
				finalUrl = "http://" + finalUrl;
			}

			// Synced promotions open in the system's handler for the URL; all others open in the
			// in-app browser with the retailer name as title.
			if (action.isSynced()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)));
			} else {
				Intent intent = activity.newIntent(WebBrowseDetailsActivity.class);
				intent.putExtra("web.browse.url", finalUrl);
				intent.putExtra("web.browse.title", getRetailerName());
				intent.putExtra("source", title);
				intent.putExtra("campaign", campaign);
				startActivity(intent);
			}

			trackAction(action);
		} else {
			activity.getDialogManager().showInfo(R.string.noWebsite);
		}
	}

	/**
	 * Requires a SIM in ready state; the dial intent opens the dialer with the number filled in
	 * rather than placing the call.
	 */
	protected void callPhone(Campaign action) {
		if (hasSimCard()) {
			String number = action.getPhoneNumber();
			
			// An empty number or the literal "DEFAULT" in any case does nothing, with no message
			// and no tracking.
			if(number.length() > 0 && !number.equalsIgnoreCase("DEFAULT")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + number));
				startActivityForResultWith(intent);

				trackAction(action);
				trackOffer(String.format("%1$s::%2$s::offer_%3$d", action.getType(), campaign.getRatingInfo().getName(), campaign.getId()));
			}
		} else {
			activity.getDialogManager().showError(R.string.cannot_call);
		}
	}
	
	/**
	 * False when the telephony service is unavailable or the SIM is in any state other than ready.
	 */
	private boolean hasSimCard() {
		TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Clears the touch listener on the image view when the view is destroyed.
		if (image != null) {
			image.setmOnTouchEventListener(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Runs on rootView after the view has already been destroyed.
		releaseViews(rootView);
	}
	
	/**
	 * Detaches each background drawable's callback and empties every container, depth first.
	 */
	private void releaseViews(View view){
	    Drawable d = view.getBackground();
	    if(d!=null)
	        d.setCallback(null);

	    // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
	    // children are processed before their parent is emptied, or there would be nothing left to
	    // walk.
	    if(view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for(int i=0;i<((ViewGroup)view).getChildCount();i++)
	            releaseViews(((ViewGroup)view).getChildAt(i));            

	        ((ViewGroup)view).removeAllViews();
	    }   
	}
	/**
	 * Tracks a view of the given action
	 */
	private void trackAction(Campaign action) {		
		
		// Each tracked action sends one event named "View" with the promotion, the listing and the
		// fragment's title.
		TrackRequest trackRequest = ServiceFactory.getInstance(activity).newTrackRequest();
		// track action data
		TrackEventBody body = new TrackEventBody("View", action, campaign, title );
		trackRequest.send(new TrackEndpoint(), body);
	}

	private void onActionTracked(Campaign action) {
	}
	
	void trackOffer(String id) {
	}

	/**
	 * Relies on the listing having rating info.
	 */
	public String getRetailerName() {
		return campaign.getRatingInfo().getName();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.termsContainerBtn:
			Drawable drawable;
			// A hidden terms text is made invisible rather than visible before the slide-in
			// starts, so it takes space for the animation; the arrow points down while the terms
			// are open and right when closed.
			if (termsText.getVisibility() == View.GONE) {
				termsText.setVisibility(View.INVISIBLE);
				termsText.startAnimation(slideInAnimation);
				if (campaign.isLuxury()) {
					drawable = getResources().getDrawable(R.drawable.circle_arrow_down_white);
				} else {
					drawable = getResources().getDrawable(R.drawable.circle_arrow_down);
				}
				termsButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			} else {
				termsText.startAnimation(slideOutAnimation);
				if (campaign.isLuxury()) {
					drawable = getResources().getDrawable(R.drawable.circle_arrow_right_white);
				} else {
					drawable = getResources().getDrawable(R.drawable.circle_arrow_right);
				}
				termsButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			break;
		// The theme id is set before launching the location details screen with request code
		// 19437, which onActivityResult handles to replace the place.
		case R.id.shopInfoBtn:
			if (campaign.isLuxury()) {
				activity.getThemeManager().setThemeId(R.style.Gettings_Luxus);
			} else {
				activity.getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
			}
			
			Intent intent = activity.newIntent(LocationDetailsActivity.class);
			intent.putExtra("campaign", campaign);
			startActivityForResult(intent, 19437);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A redemption request is sent only when the result reports couponWasRedeemed, and it is
		// sent without opening the coupon screen.
		if (requestCode == 1337 && resultCode == NaviDrawerActivity.RESULT_OK && getCampaign() != null) {
			Boolean couponRedeemed = data.getBooleanExtra("couponWasRedeemed", false);
			Campaign action = (Campaign) data.getSerializableExtra("action.campaign.key");
			
			if (couponRedeemed) {
				requestOfferRedemption(getCampaign().getId(), action, false);
			}
		// place selected in the location details screen
		} else if (requestCode == 19437 && data != null) {
			Place place = (Place) data.getSerializableExtra("selected_location");
			campaign.setPlace(place);
			this.location = place;
			bindAddress();
		}
		
		// Runs after either branch and for any other request code, resetting the top margin
		// whenever the detail view exists.
		if (campaignDetailView != null) {
			setTopMargin(0);
		}
    }
	
	/**
	 * The request carries the last requested location stored in preferences and the offer id; the
	 * callback receives this fragment, the promotion and whether to open the coupon screen.
	 */
	private void requestOfferRedemption(int offerId, Campaign action, boolean openCouponScreen) {
		final CampaignLoader request = ServiceFactory.getInstance(activity).newCampaignLoader();
		GeoLocation location = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
		double latitude = location.getLatitude(), longitude = location.getLongitude();
		CampaignDetailRequest campaignRequest = new CampaignDetailRequest(latitude, longitude, offerId);
		request.load(campaignRequest, new CouponRedeemCallback(this, openCouponScreen, action));
	}

	/**
	 * Returns the first coupon in the listing's validity campaigns whose index equals the selected
	 * promotion's index, or null when none matches.
	 */
	final Campaign findCouponAction(Listing c, Campaign selectedAction) {
		List<Campaign> actions = c.getValidity().getCampaigns();
		for (Campaign action : actions) {
			if (action.isCoupon() && (action.getIndex() == selectedAction.getIndex()) )
				return action;
		}
		return null;
	}

	public void setPagerItems(ArrayList<Entity> pagerItems) {
		this.pagerItems = pagerItems;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Covers the case where no listing was available in createContentView: binding happens
		// here once it is, and never twice because campaign is then non-null.
		if (campaign == null) {
			campaign = getCampaign();
			if (campaign != null) {
				bindCampaignView(rootView);
			}
		}
		
		if (campaignDetailView != null) {
			setTopMargin(0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current listing, including a place that was replaced from the location details
		// screen.
		outState.putSerializable("campaign", campaign);
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets activity and campaign first, because the layout choice and the bind methods depend
		// on both.
		activity = (NaviDrawerActivity) getActivity();
		campaign = getCampaign();
		
		if (campaign != null && campaign.isLuxury()) {
			rootView = (RelativeLayout) inflater.inflate(R.layout.campaign_details_luxus, container, false);
		} else {
			rootView = (RelativeLayout) inflater.inflate(R.layout.campaign_details, container, false);
		}
		
		// layout for dynamic buttons
		firstActionButtonBar = (LinearLayout) rootView.findViewById(R.id.firstDynamicActionButtonBarLL);
		secondActionButtonBar = (LinearLayout) rootView.findViewById(R.id.secondDynamicActionButtonBarLL);

		image = (GTouchImageView) rootView.findViewById(R.id.img);
		// The banner height is half the maximum image size, for example 512 pixels when the
		// maximum is 1024.
		int maxSize = AppBootstrap.getMaxImageSize() / 2;
		LayoutParams imgParms = image.getLayoutParams();
		imgParms.height = maxSize;
		image.setLayoutParams(imgParms);

		shopInfoButton = (Button)rootView.findViewById(R.id.shopInfoBtn);
		shopInfoButton.setTransformationMethod(null); // show the label text unchanged
		shopInfoButton.setOnClickListener(this);

		// interpret the Terms
		termsButton = (Button)rootView.findViewById(R.id.termsContainerBtn);
		termsButton.setTransformationMethod(null); // show the label text unchanged
		termsButton.setOnClickListener(this);
		termsText = (TextView) rootView.findViewById(R.id.termsText);

		this.addressTitleText = (TextView) rootView.findViewById(R.id.addressTitleTV);
		this.address1Text = (TextView) rootView.findViewById(R.id.address1TV);
		this.address2Text = (TextView) rootView.findViewById(R.id.address2TV);

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		this.validTillText = (TextView) rootView.findViewById(R.id.validTill);

		// Binding runs only after every view field it touches has been looked up above.
		if (campaign != null) {
			bindCampaignView(rootView);
		}

		// The animation listeners are attached here once and reused on every terms toggle.
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
		slideInAnimation.setAnimationListener(new ShowAnimationListener(this));

		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
		slideOutAnimation.setAnimationListener(new HideAnimationListener(this));

		return rootView;
	}
}
