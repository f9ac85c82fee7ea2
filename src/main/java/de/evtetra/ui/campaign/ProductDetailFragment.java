/*
 * Shows one product item of a campaign: image, shop logo, price line, headline, terms,
 * description, address, validity date and three buttons. onCreateView binds the views, restores
 * product and campaign from saved state, then either requests the campaign through requestProduct
 * and ProductLoadCallback when a product is known but no campaign, or looks the product up with
 * findProduct and calls bindProduct directly. findProduct sets selectedOffer, which bindProduct
 * and createTrackingEvent read, so it must run first. The slider drawer is locked closed while
 * this page is built.
 */
package de.evtetra.ui.campaign;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Campaign;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Listing;
import de.evtetra.model.Place;
import de.evtetra.model.Section;
import de.evtetra.campaign.CampaignDetailRequest;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.image.ImageOptionsFactory;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductDetailFragment extends TitledCampaignFragment  {

	ContentItem product;
	private int campaignId;
	private ImageView shopLogo;
	private TextView priceText;
	private TextView otherPriceText;
	private TextView headlineText;
	private TextView termsText;
	private TextView descriptionText;
	private RelativeLayout priceContainer = null;
	private TextView addressTitleText;
	private TextView address1Text;
	private TextView address2Text;
	private TextView validUntilText;
	private Button gotoProspectButton;
	private Button shopInfoButton;
	private Button gotoProspectListButton;
	private ProgressBar productProgressBar = null;
	private RelativeLayout productDetailContainer;
	Listing campaign = null;
	private DisplayImageOptions productImageOptions;
	private DisplayImageOptions shopLogoOptions;
	private ImageView productImage;
	private DrawerLayout drawerLayout;
	Campaign selectedOffer = null;
	BaseActivity baseActivity = null;

	/**
	 * Only recorded here; nothing in this class reads it.
	 */
	boolean userVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_detail, container, false);

		baseActivity = (BaseActivity) getActivity();
		drawerLayout = (DrawerLayout) baseActivity.findViewById(R.id.sliderDrawerLayout);
		
		// Nothing in this class unlocks the drawer again.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		productDetailContainer = (RelativeLayout) v.findViewById(R.id.productDetailContainer);

		priceContainer = (RelativeLayout) v.findViewById(R.id.priceContainer);

		productProgressBar = (ProgressBar) v.findViewById(R.id.productProgressBar);

		productImage = (ImageView) v.findViewById(R.id.productIV);
		shopLogo = (ImageView) v.findViewById(R.id.shopLogoIV);

		priceText = (TextView) v.findViewById(R.id.productPriceTV);
		headlineText = (TextView) v.findViewById(R.id.productHeadlineTV);
		termsText = (TextView) v.findViewById(R.id.productTermsTV);
		descriptionText = (TextView) v.findViewById(R.id.productDescriptionTV);
		otherPriceText = (TextView) v.findViewById(R.id.otherPriceTV);

		gotoProspectButton = (Button) v.findViewById(R.id.gotoProspectBtn);
		shopInfoButton = (Button) v.findViewById(R.id.shopInfoBtn);
		gotoProspectListButton = (Button) v.findViewById(R.id.gotoProspectListBtn);

		addressTitleText = (TextView) v.findViewById(R.id.addressTitleTV);
		address1Text = (TextView) v.findViewById(R.id.address1TV);

		address2Text = (TextView) v.findViewById(R.id.address2TV);

		validUntilText = (TextView) v.findViewById(R.id.productValidUntilTV);

		if(product == null){
			// Arguments set through setProduct win over saved state.
			if(savedInstanceState != null && savedInstanceState.containsKey("product")) product = (ContentItem) savedInstanceState.get("product"); 
		}	

		if(campaign == null){
			if(savedInstanceState != null && savedInstanceState.containsKey("campaign")) campaign = (Listing) savedInstanceState.get("campaign");
		}		

		this.shopLogoOptions = ImageOptionsFactory.createLogoOptions();
		this.productImageOptions = ImageOptionsFactory.createImageOptions();			

		// The product image is half the screen width high, e.g. 540 px on a 1080 px wide screen.
		int ih = AppBootstrap.screenInfo.getWidth() / 2;

		ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();

		layoutParams.height=ih;
		productImage.setLayoutParams(layoutParams);

		// campaignId is 0 unless set, so only an explicit -1 skips binding. Without a campaign,
		// the product is requested with campaignId. Otherwise the product must be non-null.
		if(campaignId != -1){
			if(product != null && campaign == null){
				requestProduct(campaignId, product.getId(), product.getPlaceId());
			} else {
				// findProduct is called for its side effect on selectedOffer, which bindProduct
				// reads for the prospect button.
				findProduct(product.getId());
				bindProduct();
			}				

		} 

		return v;
	}

	/**
	 * Both values are restored in onCreateView when the fragment is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("product", product);
		outState.putSerializable("campaign", campaign);
	}

	public ContentItem getProduct() {
		return product;
	}

	public void setProduct(ContentItem product) {

		this.product = product;		
	}	

	/**
	 * -1 makes onCreateView skip both requesting and binding; any other value, 0 included, is
	 * used.
	 */
	public void setCampaignId(int campaignId){
		this.campaignId = campaignId;
	}

	/**
	 * Returns early without a product or when not added. It needs a campaign with an advertisement
	 * and a product with a component.
	 */
	final void bindProduct() {

		if (product != null) {

			if (!isAdded()) return;

			loadImages();

			// Prices are formatted in the currency of the device default locale; a price of 0
			// hides the line.
			NumberFormat curFormat = NumberFormat.getCurrencyInstance();

			if(this.product.getPrice() == 0){
				priceText.setVisibility(View.GONE);
			} else if (this.product.getPrice() != 0) {
				priceText.setVisibility(View.VISIBLE);
				String priceString = curFormat.format(this.product.getPrice());
				priceText.setText(priceString);
			}

			// The struck-through original price wins over the discount percentage. When both are zero
			// the line is hidden.
			if (this.product.getOtherPrice() == 0 && this.product.getDiscountPercent() == 0) {
				otherPriceText.setVisibility(View.GONE);
			} else if (this.product.getOtherPrice() != 0) {
				otherPriceText.setVisibility(View.VISIBLE);
				String priceString = curFormat.format(this.product.getOtherPrice());
				// The original price is prefixed with "statt " and drawn struck through.
				otherPriceText.setText("statt " + priceString);
				//strike 		   
				otherPriceText.setPaintFlags(otherPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else if (this.product.getDiscountPercent() != 0) {
				otherPriceText.setVisibility(View.VISIBLE);	
				// The percent value is followed by the discount string resource, e.g. 20 gives
				// "20" plus that text.
				otherPriceText.setText(this.product.getDiscountPercent()
						+ getString(R.string.product_price_discount));
			}
			
			// The price block is hidden only when both price lines are hidden.
			if(otherPriceText.getVisibility() == View.GONE && priceText.getVisibility() == View.GONE){
				priceContainer.setVisibility(View.GONE);
			} else {
				priceContainer.setVisibility(View.VISIBLE);
			}

			headlineText.setText(product.getHeadline());
			termsText.setText(product.getTerms());
			descriptionText.setText(product.getText());

			// The campaign must be non-null here, before the null check further down.
			if (campaign.getPlace() == null) {
				shopInfoButton.setVisibility(View.GONE);
			} else {
				shopInfoButton.setVisibility(View.VISIBLE);
				shopInfoButton.setOnClickListener(new LocationDetailsClickListener(this));		
			}

			gotoProspectListButton.setText(new StringBuilder
					(getString(R.string.btnTextOpenProductsInList_up))
					.append("\n")
					.append(getString(R.string.btnTextOpenProductsInList_down))
					.toString());

			gotoProspectListButton.setOnClickListener(new ProductListClickListener(this));		

			if ( ( selectedOffer == null ) || ( selectedOffer.getMobileUrl() == null ))
			{
				// hide the button which leads to the ad
				gotoProspectButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				gotoProspectButton.setText(new StringBuilder
						(this.selectedOffer.getButtonLabelHeadline())
						.append("\n")
						.append((this.selectedOffer.getButtonLabelSubline()))
						.toString());

				gotoProspectButton.setOnClickListener(new WebActionClickListener(this));
			}

			// Loading ended
			productProgressBar.setVisibility(View.GONE);
			productDetailContainer.setVisibility(View.VISIBLE);

			if(campaign != null){

				if(campaign.getPlace() != null ){
					bindAddress(campaign);
				}

				if(campaign.getAdvertisingPeriod() != null) {
					bindValidUntil(campaign);
				}
			}

		}	

	}

	/**
	 * The title falls back from the place description to the rating name and is hidden if both are
	 * empty. The second line joins district and city with a space, e.g. district D and city C give
	 * "D C", only C gives "C", and both empty hide it.
	 */
	private void bindAddress(Listing campaign) {

		Place place = campaign.getPlace();	

		if(place.getDescription() != null && !TextUtils.isEmpty(place.getDescription())) 
		{
			addressTitleText.setText(place.getDescription());
			addressTitleText.setVisibility(View.VISIBLE);
		} else if( campaign.getRatingInfo() != null && !TextUtils.isEmpty( campaign.getRatingInfo().getName() ))
		{
			addressTitleText.setText( campaign.getRatingInfo().getName() );
			addressTitleText.setVisibility(View.VISIBLE);
		} else {
			addressTitleText.setVisibility(View.GONE);
		}



		if (place.getStreet() != null && !TextUtils.isEmpty(place.getStreet()))
		{
			address1Text.setText(place.getStreet());
			address1Text.setVisibility(View.VISIBLE);
		} else {
			address1Text.setVisibility(View.GONE);
		}

		if ((place.getDistrict() != null && !TextUtils.isEmpty(place.getDistrict()))
				|| (place.getCity() != null && !TextUtils.isEmpty(place.getCity()))) {
			address2Text.setVisibility(View.VISIBLE);
			address2Text.setText(TextUtils.isEmpty(place.getDistrict()) ? place.getCity()
					: TextUtils.isEmpty(place.getCity()) ? place.getDistrict()
					: place.getDistrict() + " " + place.getCity());
		} else {
			address2Text.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null without a campaign, without promotions or without a match. Only prospects with
	 * sections are searched, and each one scanned becomes selectedOffer, so after a match it holds
	 * the containing prospect and after no match the last prospect scanned.
	 */
	ContentItem findProduct(int productId)
	{	
		if ( campaign == null || campaign.getPromotions() == null )
			return null;

		for (Campaign promotion : campaign.getPromotions()) { // loop over all offers of campaign


			if (promotion.isProspect()
					&& promotion.getSections() != null ) {


				selectedOffer = promotion;

				for (Section sec : promotion.getSections()) { // loop over all section in offer

					if ( sec.getItems() != null )
					{
						for (ContentItem item : sec.getItems()) {	
							if (item.getId() == productId) {		
								return item;															
							}
						}
					}
				}
			}
		}

		return null;
	}


	/**
	 * Each image is skipped when its URL is null; both sources must be present.
	 */
	private void loadImages() {

		String imageUrl = this.campaign.getAdvertisement().getLogoImageUrl();

		if ( imageUrl != null )
		{
			ImageLoader.getInstance().displayImage(
					imageUrl,
					shopLogo,
					shopLogoOptions);
		}
		
		imageUrl =  this.product.getComponent().getUrl();
		
		if ( imageUrl != null )
		{
		ImageLoader.getInstance().displayImage(
				imageUrl,
				productImage,
				productImageOptions);
		
		}

	}

	/**
	 * The campaignId argument receives the campaignId field. ProductLoadCallback uses productId to pick the
	 * item from the response.
	 */
	private void requestProduct(int campaignId, int productId, int placeId){



		// The loader comes from the activity's service factory, and the location is the last
		// requested one from the preferences.
		CampaignLoader receiveOffers = baseActivity.getServiceFactory().newCampaignLoader();

		GeoLocation geopos = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();

		double lat = geopos.getLatitude();
		double lon = geopos.getLongitude();

		receiveOffers.load(new CampaignDetailRequest(lat, lon, campaignId, placeId),
				new ProductLoadCallback(this, productId));
	}

	void showError(String message){

		// The error is shown through the activity's dialog manager with a FinishCallback for this
		// fragment.
		baseActivity.getDialogManager().showError(message, new FinishCallback(this));
	}

	/**
	 * Leaves the text unchanged when the period has no end date. The date is written as
	 * day.month.four-digit year in the configuration locale.
	 */
	private void bindValidUntil(Listing campaign) {

		Date adPeriodEnd = campaign.getAdvertisingPeriod().getEndDate();

		if (adPeriodEnd != null) {
			DateFormat df = new SimpleDateFormat("dd.MM.yyyy", getResources().getConfiguration().locale);			
			validUntilText.setText(getString(R.string.validTill) + " " + df.format(adPeriodEnd));
			validUntilText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends a View event for the given prospect and the current product, labelled Product, to a
	 * TrackEndpoint.
	 */
	void trackProspectView(Campaign prospect){
		TrackRequest track = ServiceFactory.getInstance( baseActivity ).newTrackRequest();

						TrackEventBody body = new TrackEventBody("View", prospect, product, "Product");

						track.send(new TrackEndpoint(), body);




	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		this.userVisible = isVisibleToUser;
	}

	/**
	 * Page number carries the product id and item count carries the selected prospect's index, so
	 * product, selectedOffer and a BaseActivity host are required.
	 */
	final TrackingPage createTrackingEvent() {

			TrackingPage page = new TrackingPage(TrackingScreen.Activity_Product_Detail, this.campaign,
					((BaseActivity)getActivity()).getThemeManager().hasCustomTheme(), ((BaseActivity)getActivity()));

			page.setPageNumber(this.product.getId());

			page.setItemCount(this.selectedOffer.getIndex());

			return page;
		}
	
}
