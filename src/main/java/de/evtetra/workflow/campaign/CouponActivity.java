/*
 * Shows one campaign coupon, lets the user redeem it by swiping a cover overlay away or
 * automatically, and records the outcome in the local inbox database. onCreate reads a Listing and
 * a Campaign from the intent. From the validity schedules, weekday flags and redemption limits it
 * then decides which state to render. canRedeem and isCouponTimeInvalid write the resulting
 * CouponStatus into the shared status field, which the switch in onCreate, getTrackingPage and
 * onSaveInstanceState read. A completed swipe in handleOverlayTouch, or the automatic path, calls
 * redeemCoupon, which sets the activity result, sends a redeem tracking event, marks the inbox
 * entry and may start a countdown; the fullscreen button toggles the requested orientation, and
 * onCreate shows only the full image when it is not portrait.
 */
package de.evtetra.workflow.campaign;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.model.ListingEntry;
import de.evtetra.model.PromotionType;
import de.evtetra.model.Schedule;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.ui.base.ActionCallback;
import de.evtetra.ui.image.FlipImageView;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.views.GScrollView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponActivity extends NaviDrawerActivity implements View.OnClickListener {

	/**
	 * Pixel margin short of the full overlay width at which handleOverlayTouch treats a drag as a
	 * completed swipe.
	 */
	int swipeThreshold;
	ImageView overlayExpiredIcon;
	ImageView couponImage;
	GScrollView scrollView;
	FlipImageView flippingCoupon;
	View couponImageContainer;
	private DisplayImageOptions imageOptions;
	private ImageView shopLogo;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private Button infoButton;
	private ImageView overlayInvalidIcon;

	TextView infoText;
	private ImageView showFullscreenImage;
	private ImageView fullscreenImage;
	private MenuItem saveMenuItem;

	View overlayView;
	View overlayFrame;
	Campaign actionCampaign;
	private Listing campaign;
	private String sourceFrom;
	private TextView headlineText;
	private TextView bodyText;
	private TextView limitText;
	private View validTillLayout;
	private View couponCodeLayout;
	private TextView validTitleText;
	private View validDaysContainer;
	TextView secondsText;
	TextView minutesText;
	TextView hoursText;
	TextView couponCodeText;
	private TextView couponCodeDescText;
	private CountDownTimer countDownTimer;
	/**
	 * Raw X of the last ACTION_DOWN; -1 until the first touch.
	 */
	private int touchStartX = -1;
	/**
	 * Read and written by canRedeem, isCouponTimeInvalid, redeemCoupon and the lifecycle methods.
	 * Its code is saved under "status_key", but onCreate restores only WAS_REDEEMED, so any other
	 * state is recomputed from the campaign data.
	 */
	CouponStatus status = CouponStatus.UNCHECKED;
	/**
	 * Period whose end date isCouponTimeInvalid compares against; onCreate sets it to the validity
	 * period or, when that is null, the advertising period.
	 */
	private Schedule validity = null;
	/**
	 * -1 means there is no countdown value, and onSaveInstanceState then saves nothing for the
	 * timer.
	 */
	long remainingMillis = -1L;

	@Override
	public boolean isCampaignActive() {
		return true;
	}

	/**
	 * Uses the coupon layout as content and disables the drawer's filter.
	 */
	@Override
	protected NavDrawerState createNavConfig() {
		NavDrawerState state = new NavDrawerState();
		state.setContentLayoutId(R.layout.coupon_activity);
		state.setFilterDisabled(true);
		return state;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In the portrait path both extras are dereferenced below without null checks, so callers
		// must supply "redeem.campaign.key" and "action.campaign.key".
		Intent intent = getIntent();
		sourceFrom = intent.getStringExtra("from");
		campaign = (Listing) intent.getSerializableExtra("redeem.campaign.key");
		actionCampaign = (Campaign) intent.getSerializableExtra("action.campaign.key");

		overlayView = findViewById(R.id.couponOverlay);
		overlayInvalidIcon = (ImageView) findViewById(R.id.couponOverlayInvalidIV);
		overlayExpiredIcon = (ImageView) findViewById(R.id.couponOverlayExpiredIV);
		overlayFrame = findViewById(R.id.couponOverlayFrame);
		headlineText = (TextView) findViewById(R.id.couponHeadlineTV);
		flippingCoupon = (FlipImageView) findViewById(R.id.mobileFlippingCouponIV);
		couponImageContainer = findViewById(R.id.couponImageContainer);
		infoText = (TextView) findViewById(R.id.couponInfoTV);
		infoButton = (Button) findViewById(R.id.infoBtn);

		fullscreenImage = (ImageView) findViewById(R.id.couponFullscreenImageIV);
		showFullscreenImage = (ImageView) findViewById(R.id.showFullscreenCouponIV);

		hoursText = (TextView) findViewById(R.id.validTextHoursTV);
		minutesText = (TextView) findViewById(R.id.validTextMinutesTV);
		secondsText = (TextView) findViewById(R.id.validTextSecondsTV);
		validTitleText = (TextView) findViewById(R.id.validTitleTV);
		validDaysContainer = findViewById(R.id.validHeaderDaysContainer);
		couponCodeText = (TextView) findViewById(R.id.couponCodeTV);
		couponCodeDescText = (TextView) findViewById(R.id.couponCodeDescTV);
		shopLogo = (ImageView) findViewById(R.id.couponShopLogoIV);
		scrollView = (GScrollView) findViewById(R.id.couponScrollView);
		bodyText = (TextView) findViewById(R.id.couponBodyTV);
		limitText = (TextView) findViewById(R.id.couponLimitTV);
		couponCodeLayout = findViewById(R.id.couponCodeLayout);
		validTillLayout = findViewById(R.id.validTillLL);

		// Only a redeemed state survives recreation, which lets the redeemed branch below skip the
		// cover after a rotation back to portrait.
		if (savedInstanceState != null && savedInstanceState.containsKey("status_key")) {
			if (savedInstanceState.getInt("status_key") == CouponStatus.WAS_REDEEMED.code) {
				status = CouponStatus.WAS_REDEEMED;
			}
		}

		// The landscape branch at the end only shows the full coupon image; all other setup
		// happens in portrait.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setToolbarTitle(campaign.getRatingInfo().getName());
			scheduleInboxSync();

			imageOptions = ImageOptionsFactory.createDefault();

			if (actionCampaign.isFeatured()) {
				couponCodeLayout.setVisibility(View.VISIBLE);
			}

			String shopImageUrl = actionCampaign.getLogoImage();
			if (shopImageUrl != null && shopLogo != null) {
				ImageLoader.getInstance().displayImage(shopImageUrl, shopLogo, imageOptions);
			}

			headlineText.setText(actionCampaign.getHeadline());

			if (!TextUtils.isEmpty(actionCampaign.getTermsAndConditions())) {
				bodyText.setText(actionCampaign.getTermsAndConditions());
			} else {
				bodyText.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(actionCampaign.getHowItWorks())) {
				infoText.setText(actionCampaign.getHowItWorks());
			} else {
				infoText.setVisibility(View.GONE);
				infoButton.setVisibility(View.GONE);
			}

			couponImage = (ImageView) findViewById(R.id.couponImageIV);
			if (couponImage != null && actionCampaign.getCouponImage() != null) {
				couponImage.getViewTreeObserver().addOnGlobalLayoutListener(new CouponLayoutListener(this));
			}

			if (infoButton != null) {
				infoButton.setOnClickListener(this);
			}

			final View saveContainer = findViewById(R.id.saveActionButtonContainer);
			if (saveContainer != null) {
				saveContainer.setOnClickListener(this);
			}

			slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
			slideInAnimation.setAnimationListener(new CouponShowAnimationListener(this));
			slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
			slideOutAnimation.setAnimationListener(new CouponHideAnimationListener(this));

			// validity feeds both isCouponTimeInvalid and the not-started message below.
			validity = campaign.getValidityPeriod();
			if (validity == null) {
				validity = campaign.getAdvertisingPeriod();
			}

			// Falls back to the advertising period only when the campaign has no VALIDITY periods
			// at all. A campaign that has VALIDITY periods but none current keeps null and takes
			// the upcoming or expired branch.
			Schedule currentValidity = campaign.getCurrentValidity();

			if(currentValidity == null && campaign.findPeriodsByType(PromotionType.VALIDITY).isEmpty()) {
				currentValidity = campaign.getAdvertisingPeriod();
			}

			if (campaign.isNotStarted()) {
				overlayView.setVisibility(View.VISIBLE);
				showMessage(String.format(getString(R.string.couponBeforeNowText), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(validity.getStartDate())));
			} else if (currentValidity == null) {
				overlayView.setVisibility(View.VISIBLE);

				Schedule upcomingValidity = campaign.getUpcomingValidity();

				// An upcoming period marks the coupon SAVEABLE: it cannot be redeemed now but can
				// still be stored.
				if (upcomingValidity != null) {
					status = CouponStatus.SAVEABLE;
					showMessage(String.format(getString(R.string.couponBeforeNowText), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(upcomingValidity.getStartDate())));
				} else {
					showMessage(getString(R.string.coupon_expired));
				}
			} else {
				updateLimitText();

				// With no lock, no hiding and no limits the coupon redeems at once. redeemCoupon
				// sets status to WAS_REDEEMED, so the redeemed branch further down then runs as
				// well.
				if (!actionCampaign.isLocked() && !actionCampaign.isHidden() && !hasCouponLimit()) {
					overlayView.setOnTouchListener(null);
					overlayView.startAnimation(slideOutAnimation);
					redeemCoupon();
				}

				if (status != CouponStatus.WAS_REDEEMED) {

					// Checks the weekday of campaign.getDate() against the matching per-day flag
					// of the current schedule.
					if (!isValidOnDate(campaign.getDate(), currentValidity)) {
						overlayView.setVisibility(View.VISIBLE);
						showMessage(getString(R.string.couponInvalidDayText));
					} else {
						// The cover stays visible, waiting for a swipe, only for locked, hidden or
						// limited coupons.
						if (actionCampaign.isLocked() || actionCampaign.isHidden() || hasCouponLimit()) {
							overlayView.setVisibility(View.VISIBLE);
						}

						// Checks the limits as they stand, since nothing has been redeemed yet.
						if (canRedeem()) {
							flippingCoupon.setInfiniteFlipping(true);
							flippingCoupon.setFlipping(true);

							overlayView.setOnTouchListener(new CouponTouchListener(this));

							status = CouponStatus.REDEEMABLE;

							if (actionCampaign.isHidden()) {
								if (TextUtils.isEmpty(actionCampaign.getSharingText())) {
									showMessage(getString(R.string.couponPopUpText));
								} else {
									showMessage(actionCampaign.getSharingText());
								}
							}
						} else {
							overlayView.setOnTouchListener(null);
							overlayView.setVisibility(View.INVISIBLE);
							overlayFrame.setVisibility(View.VISIBLE);
							overlayInvalidIcon.setVisibility(View.VISIBLE);
							couponCodeText.setVisibility(View.VISIBLE);

							if (saveContainer != null) {
								saveContainer.setOnClickListener(null);
							}

							showFullscreenImage.setOnClickListener(null);

							// status here is whichever failed check wrote last in canRedeem, so
							// COUPON_TIME_INVALID wins over both limit states. Only the two limit
							// cases write status 3 to the inbox.
							switch (status) {
								case USER_LIMIT_EXCEEDED:
									centerCouponCode();
									couponCodeText.setText(R.string.coupon_user_limit_exceeded);
									reportLimitExceeded();
									break;
								case TOTAL_LIMIT_EXCEEDED:
									centerCouponCode();
									couponCodeDescText.setVisibility(View.GONE);
									couponCodeText.setText(R.string.coupon_total_limit_exceeded);
									reportLimitExceeded();
									break;
								case COUPON_TIME_INVALID:
									centerCouponCode();
									couponCodeDescText.setVisibility(View.GONE);
									couponCodeText.setText(R.string.coupon_time_limit_exceeded);
									break;
								default:
									break;
							}
						}

						// Runs both when the coupon is redeemable and when a limit or time check
						// failed.
						showValidUntil();
					}
				} else {
					overlayView.setOnTouchListener(null);
					overlayView.setVisibility(View.INVISIBLE);
					couponCodeText.setVisibility(View.VISIBLE);
					flippingCoupon.setInfiniteFlipping(true);
					flippingCoupon.setFlipping(true);

					showFullscreenImage.setOnClickListener(this);

					// Before layout the measured width is 0, and in that case no image is loaded
					// here.
					if (couponImage.getMeasuredWidth() != 0) {
						ImageLoader.getInstance().displayImage(actionCampaign.getCouponImage(), couponImage, ImageOptionsFactory.createForWidth(couponImage.getMeasuredWidth()));
					}

					if (actionCampaign.isFeatured()) {
						applyCustomCodeText();
					}
				}
			}
		} else {
			if (fullscreenImage != null && actionCampaign.getCouponImage() != null) {
				ImageLoader.getInstance().displayImage(actionCampaign.getCouponImage(), fullscreenImage);
			}

			showFullscreenImage.setOnClickListener(this);
			flippingCoupon.setInfiniteFlipping(true);
			flippingCoupon.setFlipping(true);

			if(actionCampaign.isFeatured()) {
				applyCustomCodeText();
			}
		}
	}

	/**
	 * Stretches the code text to full width and centres it, hiding the description so the message
	 * stands alone.
	 */
	private void centerCouponCode() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponCodeText.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		couponCodeText.setGravity(Gravity.CENTER);
		couponCodeText.setLayoutParams(params);
		couponCodeDescText.setVisibility(View.GONE);
	}

	/**
	 * A negative left margin paired with an equal right margin slides the overlay left by margin
	 * pixels. Negative values, which a rightward drag produces, are ignored, so the overlay never
	 * moves right.
	 */
	private void setOverlayMargin(int margin) {
		if (margin >= 0) {
			FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) overlayView.getLayoutParams());
			params.setMargins(-margin, params.topMargin, margin, params.bottomMargin);
			overlayView.setLayoutParams(params);
		}
	}

	protected boolean handleOverlayTouch(MotionEvent event) {
		final int width = overlayView.getWidth();
		final int posX = (int) event.getRawX();
		// Simplifies to touchStartX - posX, the leftward travel since ACTION_DOWN. Example: down
		// at 900, finger now at 150, distance 750. On ACTION_DOWN it still uses the previous
		// start, but that case ignores it.
		final int dragDistance = width - posX - (width - touchStartX);

		switch (event.getAction()) {
			case MotionEvent.ACTION_OUTSIDE:
				setOverlayMargin(0);
				break;
			case MotionEvent.ACTION_DOWN:
				touchStartX = Math.round(event.getRawX());
				break;
			case MotionEvent.ACTION_MOVE:
				// The swipe completes once the finger has travelled to within swipeThreshold of
				// the full overlay width. Example: width 1080, threshold 100, completes at
				// dragDistance 980 or more.
				if ((width - dragDistance) <= swipeThreshold) {
					setOverlayMargin(width);
					redeemCoupon();
				} else {
					setOverlayMargin(dragDistance);
				}
				break;
			// Releasing short of the threshold snaps the overlay back to margin 0.
			case MotionEvent.ACTION_UP:
				if ((width - dragDistance) <= swipeThreshold) {
					setOverlayMargin(width);
					redeemCoupon();
				} else {
					setOverlayMargin(0);
				}
				break;
		}

		// Always consumes the event so the overlay receives the whole gesture.
		return true;
	}

	/**
	 * Each failed check also writes status, in the order total, user, time, so the last failure
	 * wins. Example: total and user both exceeded gives USER_LIMIT_EXCEEDED. isCouponTimeInvalid
	 * runs even when a limit has already failed.
	 */
	private boolean canRedeem() {
		boolean canRedeem = true;
		boolean totalExceeded = false;
		boolean userExceeded;

		// A limit of zero or less means no limit. Example: limit 5, 4 redeemed: 5-4=1, not
		// exceeded.
		if (actionCampaign.getTotalLimit() > 0) {
			totalExceeded = (actionCampaign.getTotalLimit() - campaign.getValidity().getUsage().getTotalRedemptions()) <= 0;
		}

		if (totalExceeded) {
			status = CouponStatus.TOTAL_LIMIT_EXCEEDED;
		}

		userExceeded = false;
		if (actionCampaign.getUserLimit() > 0) {
			userExceeded = (actionCampaign.getUserLimit() - campaign.getValidity().getUsage().getUserRedemptions()) <= 0;
		}

		if (userExceeded) {
			status = CouponStatus.USER_LIMIT_EXCEEDED;
		}

		boolean timeInvalid = isCouponTimeInvalid();

		if (totalExceeded || userExceeded || timeInvalid) {
			canRedeem = false;
		}

		return canRedeem;
	}

	/**
	 * True when the latest validity ends after the end of the stored validity. Example: a latest
	 * period ending one day later than validity makes the coupon time-invalid.
	 */
	private boolean isCouponTimeInvalid() {
		boolean invalid = campaign.getLatestValidity().getEndDate().after(validity.getEndDate());

		if (invalid) {
			status = CouponStatus.COUPON_TIME_INVALID;
		}

		return invalid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.saveActionButtonContainer:
				saveCoupon();
				break;
			case R.id.showFullscreenCouponIV:
				// Flipping the requested orientation switches between the portrait coupon and the
				// landscape fullscreen image set up in onCreate.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				trackAction("coupon_enlarge::" + campaign.getId());
				break;
			case R.id.infoBtn:
				// The text is made INVISIBLE, not VISIBLE, before the slide-in animation starts on
				// it.
				if (infoText.getVisibility() == View.GONE) {
					infoText.setVisibility(View.INVISIBLE);
					infoText.startAnimation(slideInAnimation);
				} else {
					infoText.startAnimation(slideOutAnimation);
				}

				trackAction("coupon_instruction::" + campaign.getId());
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a fresh InboxDao for each save. Coupon status 2 is the value redeemCoupon writes.
	 */
	private void saveCoupon() {
		DatabaseHelper helper = DatabaseHelper.getInstance(CouponActivity.this);
		InboxDao dao = new InboxDao(helper);
		ListingEntry existingEntry = dao.getItem(campaign.getId());
		if (existingEntry != null) {
			// An entry with coupon status 2 is deleted and added again. Any other existing entry
			// counts as already saved.
			if (existingEntry.getCouponStatus() == 2) {
				dao.deleteCampaign(String.valueOf(campaign.getId()));
				addToFavorites(dao);
			} else {
				saveMenuItem.setVisible(false);
				getDialogManager().showInfo(R.string.added_coupon_to_favorites_already);
			}
		} else {
			addToFavorites(dao);
		}
	}

	/**
	 * When the days header exists, it is swapped for the hours/minutes/seconds layout. The timer
	 * then ticks every 1000 ms.
	 */
	private void startCountdown(long milliseconds) {
		if (validDaysContainer != null) {
			validDaysContainer.setVisibility(View.INVISIBLE);
			validTillLayout.setVisibility(View.VISIBLE);
			validTitleText.setText("Einzul\u00f6sen innerhalb");
		}

		countDownTimer = new CouponCountdownTimer(this, milliseconds, 1000L).start();
	}

	/**
	 * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. Whole days are dropped by the
	 * modulo, so 25 hours shows as 1.
	 */
	long getHoursPart(long milliseconds) {
		return (milliseconds / (1000L * 60L * 60L)) % 24L;
	}

	long getMinutesPart(long milliseconds) {
		return (milliseconds / (1000L * 60L)) % 60L;
	}

	final long getSecondsPart(long milliseconds) {
		return (milliseconds / 1000L) % 60L;
	}

	/**
	 * Stores the campaign with the action campaign's index and hides the save menu item
	 * afterwards.
	 */
	private void addToFavorites(InboxDao dao) {
		dao.addCampaign(campaign, actionCampaign.getIndex());
		getDialogManager().showInfo(R.string.added_coupon_to_favorites);
		saveMenuItem.setVisible(false);
		trackAction("save_to_inbox::" + String.valueOf(campaign.getId()));
	}

	/**
	 * In portrait only REDEEMABLE and WAS_REDEEMED have pages; any other status, or any other
	 * requested orientation, returns null.
	 */
	@Override
	protected TrackingPage getTrackingPage() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			switch (status) {
				case REDEEMABLE:
					return new TrackingPage(TrackingScreen.Activity_Offer_Coupon_Cover, campaign, "coupon_cover", campaign.isLuxury(), this);
				case WAS_REDEEMED:
					return new TrackingPage(TrackingScreen.Activity_Offer_Coupon_Redeemed, campaign, "coupon_redeemed", campaign.isLuxury(), this);
			}
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			return new TrackingPage(TrackingScreen.Activity_Offer_Coupon_Fullscreen, campaign, campaign.isLuxury(), this);
		}

		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (remainingMillis != -1L) {
			outState.putLong("timer_key", remainingMillis);
		}

		outState.putInt("status_key", status.code);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// A saved countdown restarts from the remaining time it had. Otherwise the end date is
		// shown again when the portrait title view exists.
		if (savedInstanceState.containsKey("timer_key")) {
			remainingMillis = savedInstanceState.getLong("timer_key");
			startCountdown(remainingMillis);
		} else if (validTitleText != null) {
			showValidUntil();
		}
	}

	/**
	 * Does nothing when no dialog manager is set.
	 */
	private void showMessage(String text) {
		if (dialogManager != null) {
			dialogManager.showMessage("", text, (ActionCallback) null);
		}
	}

	/**
	 * Each weekday maps to one boolean of the schedule, from Sunday to isVisible through Saturday
	 * to isAllDay. The final false is reached only for a DAY_OF_WEEK outside Sunday to Saturday,
	 * which Calendar does not return.
	 */
	private boolean isValidOnDate(Date campaignDate, Schedule validity) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(campaignDate);

		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				return validity.isVisible();
			case Calendar.MONDAY:
				return validity.isNotify();
			case Calendar.TUESDAY:
				return validity.isArchived();
			case Calendar.WEDNESDAY:
				return validity.isRepeating();
			case Calendar.THURSDAY:
				return validity.isPinned();
			case Calendar.FRIDAY:
				return validity.isHighlighted();
			case Calendar.SATURDAY:
				return validity.isAllDay();
		}

		return false;
	}

	/**
	 * A limit of zero or less counts as no limit.
	 */
	private boolean hasCouponLimit() {
		return actionCampaign.getTotalLimit() > 0 || actionCampaign.getUserLimit() > 0;
	}

	/**
	 * With both limits set, the smaller limit itself is shown without subtracting redemptions;
	 * with one limit, that limit minus its redemptions is shown. Example: user limit 3 with 1 user
	 * redemption gives 2; user 3 and total 10 gives 3.
	 */
	private void updateLimitText() {
		if (actionCampaign.getUserLimit() > 0 && actionCampaign.getTotalLimit() > 0) {
			limitText.setText("Noch " + Math.min(actionCampaign.getUserLimit(), actionCampaign.getTotalLimit()) + " Coupons verf\u00fcgbar");
		} else if (actionCampaign.getUserLimit() > 0) {
			limitText.setText("Noch " + (actionCampaign.getUserLimit() - campaign.getValidity().getUsage().getUserRedemptions()) + " Coupons verf\u00fcgbar");
		} else if (actionCampaign.getTotalLimit() > 0) {
			limitText.setText("Noch " + (actionCampaign.getTotalLimit() - campaign.getValidity().getUsage().getTotalRedemptions()) + " Coupons verf\u00fcgbar");
		} else {
			limitText.setText("Einl\u00f6sen oder sichern!");
		}
	}

	private void redeemCoupon() {
		// Removing the touch listener first stops further ACTION_MOVE events past the threshold
		// from calling this method again.
		overlayView.setOnTouchListener(null);
		status = CouponStatus.WAS_REDEEMED;
		// The details screen (request code 1337) reloads the counters of a redeemed coupon.
		setResult(RESULT_OK, new Intent().putExtra("couponWasRedeemed", true).putExtra("action.campaign.key", actionCampaign));

		trackEvent(actionCampaign);
		trackAction(String.format("%1$s::%2$s::offer_%3$d", actionCampaign.getType(), campaign.getRatingInfo().getName(), campaign.getId()));

		couponCodeText.setVisibility(View.VISIBLE);
		overlayView.setVisibility(View.GONE);
		showFullscreenImage.setOnClickListener(this);
		if (couponImage.getMeasuredWidth() != 0) {
			ImageLoader.getInstance().displayImage(actionCampaign.getCouponImage(), couponImage, ImageOptionsFactory.createForWidth(couponImage.getMeasuredWidth()));
		}

		DatabaseHelper helper = DatabaseHelper.getInstance(CouponActivity.this);
		InboxDao dao = new InboxDao(helper);
		// Writes coupon status 2, the value saveCoupon and syncWithInbox check for before deleting
		// an inbox entry.
		dao.updateCoupon(String.valueOf(campaign.getId()), 2);

		// This checks the limits as they stood before the redemption just made. If a check fails,
		// status is left at the value set by canRedeem and the custom code text is not applied.
		if (canRedeem()) {
			status = CouponStatus.WAS_REDEEMED;
			applyCustomCodeText();
		}

		if (actionCampaign.hasCountdown()) {
			// "couponTimer" is in seconds; the countdown counts milliseconds.
			startCountdown(actionCampaign.getTimestamp() * 1000L);
		}
	}

	/**
	 * Writes coupon status 3 to the inbox entry when a limit blocks redemption.
	 */
	private void reportLimitExceeded() {
		DatabaseHelper helper = DatabaseHelper.getInstance(CouponActivity.this);
		InboxDao dao = new InboxDao(helper);
		dao.updateCoupon(String.valueOf(campaign.getId()), 3);
	}

	/**
	 * Always uses the German dd.MM.yyyy pattern, whatever the device locale.
	 */
	private void showValidUntil() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
		String endTime = formatter.format(campaign.getLatestValidity().getEndDate());
		validTitleText.setText("Coupon g\u00fcltig bis " + endTime);
	}

	/**
	 * The parameter shadows the field, so this.campaign is the Listing. The body pairs both with
	 * the "from" extra read from the intent.
	 */
	private void trackEvent(Campaign campaign) {
		TrackRequest request = getServiceFactory().newTrackRequest();
		// This changes the Campaign passed in, copying the usage user limit onto it before it is sent.
		campaign.setUserLimit(this.campaign.getValidity().getUsage().getUserLimit());
		TrackEventBody body = new TrackEventBody("redeem", campaign, this.campaign, sourceFrom);
		request.send(new TrackEndpoint(), body);
	}

	private void trackAction(final String action) {
		// Intentionally empty.
	}

	/**
	 * Posts CouponLoadThread to the current thread's handler after a delay, in milliseconds, equal
	 * to AppBootstrap.getMaxImageSize().
	 */
	private void scheduleInboxSync() {
		Handler handler = new Handler();
		handler.postDelayed(new CouponLoadThread(this), AppBootstrap.getMaxImageSize());
	}

	/**
	 * An inbox entry with status 2 for this coupon is removed, and any other matching entry hides
	 * the save item. A null campaign or no matching entry changes nothing.
	 */
	void syncWithInbox(List<ListingEntry> items) {
		if (campaign != null) {
			ListingEntry existingEntry = findCouponById(items, campaign.getId());
			if (existingEntry != null) {
				// Same coupon-status rule as saveCoupon, but the entry is only deleted, not added
				// again.
				if (existingEntry.getCouponStatus() == 2) {
					DatabaseHelper helper = DatabaseHelper.getInstance(CouponActivity.this);
					InboxDao dao = new InboxDao(helper);
					dao.deleteCampaign(String.valueOf(campaign.getId()));
				} else {
					saveMenuItem.setVisible(false);
				}
			}
		}
	}

	/**
	 * Scans the whole list, so with duplicate ids the last match is returned. A null list or no
	 * match gives null.
	 */
	private ListingEntry findCouponById(List<ListingEntry> items, int id) {
		if (items != null) {
			ListingEntry entry = null;

			for (ListingEntry item : items) {
				if (id == item.getListing().getId()) {
					entry = item;
				}
			}

			return entry;
		}

		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean gotResult = true;
		// The menu is inflated only when a campaign exists, and the shop item shows only when the
		// campaign has a place.
		if (campaign != null) {
			getMenuInflater().inflate(R.menu.actionbar_coupon, menu);
			saveMenuItem = menu.findItem(R.id.saveSubItem);
			MenuItem shopItem = menu.findItem(R.id.shopSubItem);
			shopItem.setVisible(campaign.getPlace() != null);
		}

		return gotResult;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the timer so it does not keep ticking after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.saveSubItem:
				saveCoupon();
				result = true;
				break;
			case R.id.shopSubItem:
				openShop();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * The theme is set before LocationDetailsActivity starts, with luxury campaigns getting the
	 * luxury style.
	 */
	protected void openShop() {
		if (campaign.isLuxury()) {
			getThemeManager().setThemeId(R.style.Gettings_Luxus);
		} else {
			getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
		}

		Intent intent = newIntent(LocationDetailsActivity.class);
		intent.putExtra("campaign", campaign);
		intent.putExtra("from_catalog", false);

		trackAction("campaign_to_location::" + campaign.getId());

		startActivity(intent);
	}

	/**
	 * Leaves the existing code and description untouched when the usage has no code text.
	 */
	private void applyCustomCodeText() {
		String customText = campaign.getValidity().getUsage().getCodeText();
		if (!TextUtils.isEmpty(customText)) {
			couponCodeText.setText(customText);
			couponCodeDescText.setText(actionCampaign.getLink());
		}
	}

	/**
	 * Returns the days, hours and minutes between now and endDate as strings, with "0" for zero
	 * parts or a null date. Math.abs makes past dates give the elapsed time, and seconds are
	 * dropped. Example: 1 day 2 hours 30 minutes 40 seconds away gives {"1","2","30"}.
	 */
	public static String[] formatRemainingTime(Date endDate) {
		Calendar calendar = Calendar.getInstance();
		String[] timeStrings = { "0", "0", "0" };

		if(endDate != null) {
			calendar.setTime(new Date());
			long now = calendar.getTimeInMillis();
			calendar.setTime(endDate);
			long time = Math.abs(calendar.getTimeInMillis() - now);
			long days = time / DateUtils.DAY_IN_MILLIS;
			long remainder = time % DateUtils.DAY_IN_MILLIS;
			long hours = remainder / DateUtils.HOUR_IN_MILLIS;
			remainder = remainder % DateUtils.HOUR_IN_MILLIS;
			long minutes = remainder / DateUtils.MINUTE_IN_MILLIS;

			if (days > 0L) {
				timeStrings[0] = String.valueOf(days);
			}

			if (hours > 0L) {
				timeStrings[1] = String.valueOf(hours);
			}

			if (minutes > 0L) {
				timeStrings[2] = String.valueOf(minutes);
			}
		}

		return timeStrings;
	}
}
