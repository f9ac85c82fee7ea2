/*
 * Turns a list of entities into list rows. Listing entries use the list_row layout and ContentItem
 * entries the product_list_row layout, and a recycled view is reused only when its tag holds the
 * holder type for that kind of entry. Each listing is bound either as a premium ad row or as a
 * regular offer row, depending on isActive. In the regular row, the sort order decides whether the
 * distance label shows a formatted distance or a day count relative to the start date. Row images
 * load through the Universal Image Loader, and the icon's tag remembers the last requested URL so
 * that a rebound row does not request the same image again.
 */
package de.evtetra.workflow.offers;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.base.location2.LocationOptions;
import de.evtetra.model.Media;
import de.evtetra.model.Card;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.Organization;
import de.evtetra.model.Validity;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.views.CustomFontTextView;
import de.evtetra.utils.DistanceFormatter;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.utils.UiUtils;
import de.evtetra.workflow.ImageLoadedListener;
import de.evtetra.workflow.SortOrder;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfferRowAdapter extends BaseOfferAdapter{

	/**
	 * Only product rows read this; when it is false their distance label is made invisible but
	 * keeps its space.
	 */
	private boolean showDistance = true;
	
	private boolean showCategory;
	/**
	 * displayOptions load the row icons and logoOptions load the premium logo.
	 */
	private DisplayImageOptions displayOptions, logoOptions;
	/**
	 * Set once when the adapter is built, so start-date day counts are measured from the time the
	 * adapter was created, not from each bind.
	 */
	private Date lastUpdated;
	/**
	 * True when the host activity is an OfferSearchActivity; offer rows then drop the card's left
	 * and right margins.
	 */
	private boolean inSearch;
	/**
	 * Chooses what the offer row's distance label shows: START_AT gives a day count, DISTANCE
	 * gives a formatted distance, and any other value leaves the label text untouched.
	 */
	private SortOrder sortMode;
	
	public OfferRowAdapter(HostActivity activity, List<Entity> rows, boolean showDistance, SortOrder sortMode, boolean showCategory) {
		super(activity, R.layout.list_row, rows);
		inSearch = (activity instanceof OfferSearchActivity);
		this.showDistance = showDistance;
		initialize();
		this.sortMode = sortMode;
		this.showCategory = showCategory;
	}
	
	/**
	 * Creates the reference date and the two image option sets. Icons show a placeholder while
	 * loading, fade in over 500 ms, are cached in memory and on disk, and reset the view before
	 * each load so a recycled row does not keep the previous image. The size extra handed to the
	 * downloader is 120 by 100 dp converted to pixels.
	 */
	private void initialize() {
		// reference date for the start date labels
		lastUpdated = new Date();
		initializeBase();
		// initializing image options for fetch image
		displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.gettings_icon_2)
			.extraForDownloader(new LocationOptions(ScreenUtils.dpToPx(120.0F), ScreenUtils.dpToPx(100.0F)))
			.displayer(new FadeInBitmapDisplayer(500))
			.cacheInMemory(true)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.build();
		

		logoOptions = ImageOptionsFactory.createLogoOptions();
	}
	
	
	/**
	 * Picks the layout and holder by entry type, binds the entry, and then may queue a page
	 * handler message. Entities that are neither Listing nor ContentItem are not bound, and the
	 * passed convertView is returned unchanged.
	 */
	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		
		Entity item = entries.get(position);
		
		if(item instanceof Listing) {
			final Listing offer = (Listing)item;
			
			final PremiumRowHolder holder; 

			// A view tagged with an ItemViewHolder came from the product layout and lacks the
			// listing views, so a new list_row view is inflated in its place.
			if (convertView == null || ((convertView != null) && (convertView.getTag() instanceof ItemViewHolder))) {
				convertView = inflater
						.inflate(R.layout.list_row, parent, false);
				holder = new PremiumRowHolder();
				
				//premium row layout
				holder.premiumLogo = (ImageView) convertView.findViewById(R.id.premium_logo);
				holder.adCardView = (CardView) convertView.findViewById(R.id.cardViewAdContainer);
				holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
				
				
				//offer row layout
				holder.cardView= (CardView) convertView.findViewById(R.id.cardViewContainer);
				holder.rightPart = (LinearLayout)convertView.findViewById(R.id.rightPart);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.headline = (TextView) convertView.findViewById(R.id.headline);
				holder.advertiserName = (TextView) convertView.findViewById(R.id.advertiserName);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				
				
				
				//premium text layout
				holder.premiumTextContainer = (RelativeLayout) convertView.findViewById(R.id.premiumTextContainer);
				holder.firstLinePremium = (CustomFontTextView) convertView.findViewById(R.id.firstLinePremiumTV);
				holder.secondLinePremium = (CustomFontTextView) convertView.findViewById(R.id.secondLinePremiumTV);
				
				//adspace layout
				holder.adSpaceTextContainer = (RelativeLayout) convertView.findViewById(R.id.adSpaceTextContainer);
				holder.firstLocation = (CustomFontTextView) convertView.findViewById(R.id.firstLocationTV);
				holder.secondLocation = (CustomFontTextView) convertView.findViewById(R.id.secondLocationTV);
				holder.adSpaceDistance = (TextView) convertView.findViewById(R.id.adSpaceDistanceTV);
				
				
				holder.campaignRowLayout = (RelativeLayout)convertView.findViewById(R.id.campaignRowLayout);
				holder.prelive = (TextView) convertView.findViewById(R.id.preliveTV);
				
				
				convertView.setTag(holder);
			} else {
				holder = (PremiumRowHolder) convertView.getTag();
			}
			
			// Active listings get the ad card and inactive ones get the regular card.
			if(offer.isActive()) {
				bindPremiumRow(holder, offer);
			} else {
				bindOfferRow(holder, offer);
			}
			
			// Runs after binding, so it overrides the visibility set there. Without a place both
			// distance labels are hidden, except under START_AT sorting, where the regular label
			// holds the start-date text instead of a distance.
			if(offer.getPlace() == null) {
				holder.adSpaceDistance.setVisibility(View.GONE);
				if(sortMode!=SortOrder.START_AT) {
					holder.distance.setVisibility(View.GONE);
				}
			}
		
		} else if(item instanceof ContentItem){
			final ContentItem offer = (ContentItem)item;
			
			final ItemViewHolder holder; 

			// Mirrors the listing case: a view holding a PremiumRowHolder is not reused for a
			// product row.
			if (convertView == null || ((convertView != null) && (convertView.getTag() instanceof PremiumRowHolder))) {
				convertView = inflater
						.inflate(R.layout.product_list_row, parent, false);
				holder = new ItemViewHolder();
				holder.cardView = (CardView) convertView.findViewById(R.id.cardViewContainer);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.headline = (TextView) convertView.findViewById(R.id.headline);
				holder.advertiserName = (TextView) convertView.findViewById(R.id.advertiserName);
				holder.teaserText = (TextView) convertView.findViewById(R.id.teasertext);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				holder.productPrice = (TextView) convertView.findViewById(R.id.productPriceTV);
				
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			
			bindProductRow(holder, offer);
		
		}

		// notify the handler once the third row (or the last row of a shorter list) is shown
		if (getPageHandler() != null) {
			// With three or more rows the message goes out when position 2 is bound; with one or
			// two rows it goes out for the last position, for example position 1 in a two-row
			// list. Each matching bind queues another empty message with what 0 and a 500 ms
			// delay.
			if (getCount() >= 3) {
				if (position == 2) {
					getPageHandler().sendEmptyMessageDelayed(0,
							500);
				}
			} else {
				if (position == getCount() - 1) {
					getPageHandler().sendEmptyMessageDelayed(0,
							500);
				}
			}
		}
		return convertView;
	}
	/**
	 * Shows the ad card and logo, hides the regular card, and styles the ad text from the first
	 * attribute card titled "Listing-Ad". A pinned card that is archived styles the two location
	 * lines and hides the premium text container. A pinned card that is not archived sets gravity,
	 * fonts and colour on the two premium lines and hides the ad-space container. When a place
	 * exists, both branches put the place name in the first line and street, " - ", zip code, a
	 * space and city in the second. An unpinned match sets adAttribute back to null, and the loop
	 * stops at the first match either way.
	 */
	@SuppressLint("NewApi")
	private void bindPremiumRow(PremiumRowHolder holder, Listing offer) {
		
		holder.premiumLogo.setVisibility(View.VISIBLE);
		holder.adCardView.setVisibility(View.VISIBLE);
		holder.cardView.setVisibility(View.GONE);
		
	
		// set layout parameters for cardView to match parent 
		ViewGroup.LayoutParams cardParams = holder.adCardView.getLayoutParams();
		// The replacement params are of the same class as the current ones: RelativeLayout params
		// when the card sits in a RelativeLayout, plain ViewGroup params otherwise, each with full
		// width and wrapped height.
		if (cardParams instanceof RelativeLayout.LayoutParams) {
			holder.adCardView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (cardParams instanceof ViewGroup.LayoutParams) {
			holder.adCardView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		Card adAttribute = null;
		for(Card attr : offer.getAttributes()) {
			if(attr.getTitle().equals("Listing-Ad")) {
				adAttribute = attr;
				if(attr.isPinned()) {
					if(attr.isArchived()) {
						UiUtils.applyFontStyle(getContext(), holder.firstLocation, attr.getFontStyle(), Typeface.BOLD);
						UiUtils.applyFontStyle(getContext(), holder.secondLocation, attr.getFontStyle(), Typeface.NORMAL);
						if(!TextUtils.isEmpty(attr.getTextColor())) {
							// Color.parseColor throws IllegalArgumentException for text it cannot
							// parse, so the text colour must hold a color string.
							holder.firstLocation.setTextColor(Color.parseColor(attr.getTextColor()));
							holder.secondLocation.setTextColor(Color.parseColor(attr.getTextColor()));
						}
						holder.premiumTextContainer.setVisibility(View.GONE);
						if(offer.getPlace()!=null) {
							holder.firstLocation.setText(offer.getPlace().getName());
							holder.secondLocation.setText(offer.getPlace().getStreet() + " - " + offer.getPlace().getZipCode() + " " + offer.getPlace().getCity() );
						}
					} else  {
						holder.premiumTextContainer.setGravity(attr.getTextContainerGravity());
						holder.firstLinePremium.setGravity(attr.getTextGravity());
						holder.secondLinePremium.setGravity(attr.getTextGravity());
						
						UiUtils.applyFontStyle(getContext(), holder.firstLinePremium, attr.getFontStyle(), Typeface.BOLD);
						UiUtils.applyFontStyle(getContext(), holder.secondLinePremium, attr.getFontStyle(), Typeface.NORMAL);
						
						holder.firstLinePremium.setTextColor(Color.parseColor(attr.getTextColor()));
						holder.secondLinePremium.setTextColor(Color.parseColor(attr.getTextColor()));
						holder.adSpaceTextContainer.setVisibility(View.GONE);
						if(offer.getPlace()!=null) {
							holder.firstLinePremium.setText(offer.getPlace().getName());
							holder.secondLinePremium.setText(offer.getPlace().getStreet() + " - " + offer.getPlace().getZipCode() + " " + offer.getPlace().getCity());
						}
					}
				} else {
					adAttribute = null;
				}
				
				break;
			}
		}
		// The ad-space distance comes from the validity; without a validity the label keeps its
		// previous text.
		Validity validity = offer.getValidity();
		if(validity!=null){
			holder.adSpaceDistance.setText(DistanceFormatter.format(validity.getDistance()));
		}
		
		// The logo loads only when a listing-ad URL exists. The listener receives the matched
		// attribute, which is null when there was no match or the match was unpinned, together
		// with both text containers.
		if (offer.getListingAdUrl() != null) ImageLoader
				.getInstance().displayImage(offer.getListingAdUrl(), holder.premiumLogo, logoOptions,
						new ImageLoadedListener(adAttribute, holder.adSpaceTextContainer, holder.premiumTextContainer, true));
	}
	/**
	 * Shows the regular card, hides the ad card, makes the distance label visible, resets layout
	 * params and clears the row background. It then fills the distance or start-date text,
	 * headline, advertiser line, pre-live marker, category and icon. setBackground exists only
	 * from API 16, so older versions use setBackgroundDrawable, and the NewApi suppression quiets
	 * lint for that call.
	 */
	@SuppressLint("NewApi")
	private void bindOfferRow(PremiumRowHolder holder, Listing offer) {
		if(inSearch) {
			// The cast expects the card's parent to give RelativeLayout params; any other params
			// type throws ClassCastException here.
			RelativeLayout.LayoutParams rlParms = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
			rlParms.rightMargin = 0;
			rlParms.leftMargin = 0;
			holder.cardView.setLayoutParams(rlParms);
		} 
		holder.cardView.setVisibility(View.VISIBLE);
		holder.adCardView.setVisibility(View.GONE);
		holder.distance.setVisibility(View.VISIBLE);
		
		//reset ad text layout to full width and wrapped height
		holder.premiumTextContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		

		// set layout parameters for cardView to match parent 
		ViewGroup.LayoutParams cardParams = holder.campaignRowLayout.getLayoutParams();
		// The branch depends on the row layout's params. With RelativeLayout params the card gets
		// new params; with AbsListView params, the kind a ListView gives its rows, the row layout
		// itself gets new params. Both use full width and wrapped height.
		if (cardParams instanceof RelativeLayout.LayoutParams) {
			holder.cardView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (cardParams instanceof AbsListView.LayoutParams) {
			holder.campaignRowLayout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

	   //clearing the row background
		if(Build.VERSION.SDK_INT < 16)         
			holder.campaignRowLayout.setBackgroundDrawable(null);         
		else         
			holder.campaignRowLayout.setBackground(null); 

		Organization ratingInfo = offer.getRatingInfo();
		
		Validity validity = offer.getValidity();
		if(validity!=null) {
			if(sortMode == SortOrder.START_AT) {
				
				// The difference is now minus the start date in milliseconds, and the conversion
				// to days truncates toward zero. A start 36 hours ahead gives -1.5, hence -1 and
				// "in einem Tag". A start 12 hours ahead gives 0 and falls to "seit Heute". A
				// start 3 days ago gives 3 and "seit 3 Tagen".
				long dateDiff = lastUpdated.getTime() - validity.getStartDate().getTime();
			
				long daysDiff = TimeUnit.DAYS.convert(dateDiff  , TimeUnit.MILLISECONDS);
				
					// Negative counts mean the start lies ahead and produce the "in N" texts; zero
					// or positive counts produce the "seit" texts.
					if(daysDiff < 0) {// diff is in future
						if(daysDiff == -1) {
							holder.distance.setText("in einem Tag");
						} else {
							holder.distance.setText("in " + String.valueOf(Math.abs(daysDiff)) + " Tagen");
						}
					} else { //diff in past
						if(daysDiff == 0) {
							holder.distance.setText("seit Heute"); 
						} else if(daysDiff == 1){
							holder.distance.setText("seit einem Tag"); 
						} else {
							holder.distance.setText("seit " + String.valueOf(daysDiff) + " Tagen");
						} 
					}
				
			} else if(sortMode == SortOrder.DISTANCE) {
				// In DISTANCE sorting the validity distance is formatted as the distance text.
				holder.distance.setText(DistanceFormatter.format(validity.getDistance()));
			}
		}
		
		
		holder.headline.setText(offer.getListEntryText());
		// The advertiser line is set only when rating info exists. It passes the list entry link
		// text, the rating info's name and the place name (null without a place) to
		// replacePlaceholders. Without rating info the label keeps its previous text.
		if (ratingInfo != null) {
			String listEntryLink = offer.getListEntryLink();
			String advertiser = ratingInfo.getName();
			String city = offer.getPlace()!=null?offer.getPlace().getName():null;
			holder.advertiserName.setText(ScreenUtils.replacePlaceholders(listEntryLink , advertiser, city ));
		}
		// Sponsored listings show the prelive label; all others hide it.
		if (offer.isSponsored()) {
			holder.prelive.setVisibility(View.VISIBLE);
		} else {
			holder.prelive.setVisibility(View.GONE);
		}

		// category name
		if(showCategory) {
			holder.categoryName.setVisibility(View.VISIBLE);
			// When the tariff or its name is missing, the category label stays visible with
			// whatever text it already had.
			if(offer.getTariff()!=null && !TextUtils.isEmpty(offer.getTariff().getName())) {
				holder.categoryName.setText(offer.getTariff().getName());
			}
		} else {
			holder.categoryName.setVisibility(View.GONE);
		}

		// get url of image & check to prevent multiple fetching of same
		// image
		if (holder.icon.getTag() == null
				|| !holder.icon.getTag().equals(offer.getListEntryImage())) {
			// The image is requested only when the URL differs from the icon's tag, so a row
			// rebound with the URL already in its tag skips displayImage. An empty list entry
			// image falls back to the contact's image URL; with no contact nothing is loaded and
			// the tag keeps its old URL.
			String url = offer.getListEntryImage();
			//fetching image 
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(
						url,
						holder.icon, displayOptions);
				holder.icon.setTag(url);
			} else {
				Media contact = offer.getContact();
				if(contact!=null) {
					ImageLoader
					.getInstance().displayImage(
							contact.getImageUrl(),
							holder.icon, displayOptions);
					holder.icon.setTag(contact.getImageUrl());
				}
				 
			}
		}
	}

	
	/**
	 * Fills product rows: distance label, headline, teaser text, price and icon. INVISIBLE rather
	 * than GONE keeps the distance label's space in the row when distances are turned off.
	 */
	private void bindProductRow(ItemViewHolder holder, ContentItem offer) {
		
				holder.cardView.setVisibility(View.VISIBLE);
				
				if(showDistance) {
					holder.distance.setVisibility(View.VISIBLE);	
				}else {
					holder.distance.setVisibility(View.INVISIBLE);
				}
				
				holder.distance.setText(DistanceFormatter.format(offer.getDistance()));
				
				holder.headline.setText(offer.getHeadline());
				if(offer.getOrganisationName()!=null) {
					holder.teaserText.setVisibility(View.VISIBLE);
					// The organisation name fills the description placeholders, and the second
					// placeholder gets an empty string.
					holder.teaserText.setText(ScreenUtils.replacePlaceholders(offer.getDescription() , offer.getOrganisationName(), ""));
				} else 
					holder.teaserText.setVisibility(View.GONE);
				
				// A price of exactly 0 hides the price label; any other value is shown with the
				// default locale's currency symbol and fraction digits.
				if (offer.getPrice() == 0) {
					holder.productPrice.setVisibility(View.GONE);
				} else if (offer.getPrice() != 0) {
					holder.productPrice.setVisibility(View.VISIBLE);
					holder.productPrice.setText(NumberFormat.getCurrencyInstance().format(offer.getPrice()));
				}

				// get url of image & check to prevent multiple fetching of same
				// image
				if(offer.getComponent().getUrl() != null ){
					// Uses the same tag check as offer rows, keyed on the component URL; a null
					// URL leaves the icon and its tag as they are.
					if(holder.icon.getTag() == null
							|| !holder.icon.getTag().equals(offer.getComponent().getUrl())) {
						String url = offer.getComponent().getUrl();
						//fetching image 
						ImageLoader.getInstance().displayImage(
								url,
								holder.icon, displayOptions);
						holder.icon.setTag(url);
					}
				}

				
	}

}
