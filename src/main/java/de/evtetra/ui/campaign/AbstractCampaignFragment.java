/*
 * Base fragment for a campaign detail page that adds an age check overlay and a right-hand drawer
 * listing other offers loaded for the campaign's place. onCreateView binds views from the subclass
 * layout and from the hosting NaviDrawerActivity, restores the campaign and starts loadOffers;
 * OffersLoadCallback later fills offers and calls showOfferList or showMoreOffers. When the page
 * becomes visible, setUserVisibleHint shows a hint with logo and rating name and schedules a
 * slide-down, then a translate, of the detail view through handler, StartSlideDownRunnable,
 * CampaignSlideDownListener and StartTranslateRunnable. onPause cancels that chain, and
 * showOfferList is the only place that unlocks the drawer.
 */
package de.evtetra.ui.campaign;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.CampaignSameRequest;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.ui.navi.DrawerStateProvider;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.workflow.SortOrder;
import de.evtetra.workflow.offers.BaseOfferAdapter;
import de.evtetra.workflow.offers.OfferRowAdapter;
import de.evtetra.workflow.offers.OfferViewCallback;

import java.util.ArrayList;

public abstract class AbstractCampaignFragment extends TitledCampaignFragment implements View.OnClickListener , DrawerStateProvider, OfferViewCallback {

	protected static final String TAG = AbstractCampaignFragment.class.getSimpleName();
	
	/**
	 * offersLoaded is set by OffersLoadCallback once a list arrives. pendingOffersUpdate records
	 * that the page became visible before the list arrived, so the callback then calls
	 * showMoreOffers itself.
	 */
	boolean offersLoaded;
	boolean pendingOffersUpdate;
	
	private ListView moreOffersList;
	private ImageView moreOffersIcon;
	private TextView moreOffersText;
	protected RelativeLayout campaignDetailView;
	private DrawerLayout drawerLayout;
	protected View rootView;
	protected View minAgeMainView;
	protected TextView minAgeTextView;
	protected Button minAgeYesButton;
	protected Button minAgeNoButton;
	Animation slideDownAnimation;
	Animation translateAnimation;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Stays null until onCreateView runs; showMoreOffers returns early while it is null.
	 */
	NaviDrawerActivity drawerActivity = null;
	 
	/**
	 * Null until a load returns more than one offer. The list never contains an entry with the
	 * campaign's own id.
	 */
	ArrayList <Entity> offers = null;	
	/**
	 * userVisible mirrors every visibility hint. visibleToUser below only changes while the
	 * fragment is attached to an activity.
	 */
	boolean userVisible;
	
	Listing campaign;
	
	/**
	 * Makes sure only one delayed slide-down is queued at a time; onPause clears it so the next
	 * showMoreOffers can queue again.
	 */
	boolean updateScheduled = false;	
	/**
	 * Created in showMoreOffers and also used by CampaignSlideDownListener to queue the translate
	 * step; onPause empties its queue.
	 */
	protected Handler handler;
	
	private BaseOfferAdapter offersAdapter;
	private boolean offersEnabled = true;
	
	protected boolean visibleToUser = false;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		// The subclass layout is inflated first so the findViewById calls below can search it.
		View v = createContentView(inflater, container, savedInstanceState);

		// A quarter of the screen width goes to the downloader as LocationOptions, e.g. a 1080 px
		// wide screen gives 270.
		imageOptions = new DisplayImageOptions.Builder()
		.extraForDownloader(new LocationOptions(AppBootstrap.screenInfo.getWidth() / 4))
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.build();	
		
		campaignDetailView = (RelativeLayout) v.findViewById(R.id.campaignDetailView);
		
		// The host activity must be a NaviDrawerActivity, otherwise this cast throws.
		drawerActivity = (NaviDrawerActivity) getActivity();
		
		// The drawer, its icon and the offer list are looked up in the activity's hierarchy, not
		// in v, and may be null.
		drawerLayout = (DrawerLayout) drawerActivity.findViewById(R.id.sliderDrawerLayout);

		moreOffersIcon = (ImageView) drawerActivity.findViewById(R.id.moreOffersIconIV);				
		
		minAgeMainView = v.findViewById(R.id.minAgeValMainId);
		minAgeTextView = (TextView)v.findViewById(R.id.minAgeValTextTV);
		minAgeYesButton = (Button)v.findViewById(R.id.minAgeValYesBtn);
		minAgeNoButton = (Button)v.findViewById(R.id.minAgeValNoBtn);
	

		moreOffersList = (ListView) drawerActivity.findViewById(R.id.moreOfferList);			
		
		if ( moreOffersList != null )
		{
			moreOffersList.setCacheColorHint(Color.TRANSPARENT);
		}

		moreOffersText = (TextView) v.findViewById(R.id.moreOffersTV);

		// A campaign passed through setCampaign before this call wins over the saved one.
		if ( campaign == null ) {
			if ( savedInstanceState != null && savedInstanceState.containsKey("campaign") ) 				
				campaign = (Listing)savedInstanceState.get("campaign");
		}
		
		// This runs only after the four min-age views are assigned, because it reads them, and
		// after a saved campaign is restored.
		updateMinAgeValidation();
		
		// Offers are fetched only when hasMoreOffers holds and no list is held yet.
		if ( campaign != null && offersEnabled 	&& this.hasMoreOffers() )
		{
			if ( offers == null )		
			{
				loadOffers();				
			}			
		}
		
		// A visible page without offers gets an empty, locked drawer. This branch checks only the
		// list for null before using the drawer.
		if ( (!offersEnabled || offers == null) && userVisible ) { 
			if ( moreOffersList != null) 
			{
				getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				moreOffersList.setAdapter(null);
			}
		}		

		// Recreated on each onCreateView. The listener gets v so the margin it sets is sized from
		// this content view.
		slideDownAnimation = AnimationUtils.loadAnimation(drawerActivity, R.anim.slide_down);		
		slideDownAnimation.setAnimationListener(new CampaignSlideDownListener(this, v));
		
		// Paired with onPause, which unregisters the listener again.
		drawerActivity.setDrawerListener(this);
		
		return v;
	}
	
	/**
	 * True only when the campaign has a validity and a place and the validity count is above 1; a
	 * count of 1 gives false, so no offers are loaded or shown.
	 */
	private boolean hasMoreOffers()
	{
		
		boolean hasOffers = false;
		
		if ( null != campaign && null != campaign.getValidity() )
		{
			if ( null != campaign.getPlace() )
			{
				if ( campaign.getValidity().getCount() > 1 )
				{
					hasOffers = true;
				}
				
			}
		}
		
		return hasOffers;
	}

	/**
	 * Subclasses return their inflated layout. onCreateView looks up campaignDetailView, the four
	 * min-age views and moreOffersTV in it.
	 */
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected Listing getCampaign(){ 

		return campaign;

	}

	protected DrawerLayout getDrawerLayout()
	{
		return drawerLayout;
	}

	/**
	 * Does nothing without a place. Otherwise it needs a last requested location in the
	 * preferences, and the answer arrives in OffersLoadCallback.
	 */
	protected void loadOffers()
	{	
		

		if(campaign.getPlace() != null){
			
			
			CampaignLoader cl = ServiceFactory.getInstance(drawerActivity).newCampaignLoader();
			final int id = campaign.getId();
			final int pid = campaign.getPlace().getPlaceId();
	
			GeoLocation geopos = ((GettingsApp)this.getActivity().getApplication()).getPreferences().getLastRequestedLocation();
			Double lat = geopos.getLatitude();
			Double lon = geopos.getLongitude();
			
			String type = getCampaignType(campaign);
			
			CampaignSameRequest body;
			
			// In the coupons channel the request is built without the custom theme flag; all other
			// channels send it.
			if(GettingsApp.getInstance().getCurrentChannel().getChannelId().equals("coupons")){
				body =  new CampaignSameRequest(lat, lon, id, pid, type);
			} else {
				body = new CampaignSameRequest(lat,	lon, id, pid,
						((BaseActivity)getActivity()).getThemeManager().hasCustomTheme(), type);
			}
			
			
			cl.load(body , new OffersLoadCallback(this));
		}
	}

		/**
		 * Runs on each visibility change. Visible pages with offers enabled refresh the age check,
		 * register for back handling and update the drawer; hidden pages change only the flags.
		 */
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
	
			super.setUserVisibleHint(isVisibleToUser);
	
			userVisible = isVisibleToUser;
			
			if(getActivity() != null ){
				if(!isVisibleToUser && visibleToUser){
					visibleToUser = false;
				} else if(isVisibleToUser && !visibleToUser){
					visibleToUser = true;
					
				}
			}
	
			if ( offersEnabled ) {
				
				if ( isVisibleToUser )
				{
					updateMinAgeValidation();
					
					if (getActivity()!=null)
					{
						((BaseItemSliderActivity) getActivity()).setBackInterceptor(this);						
					}
					
					if ( this.hasMoreOffers() )
					{
						showMoreOffers();					
						
						if ( offers != null && !offers.isEmpty() )
						{
							showOfferList();					
						}
						else if ( offers == null )
						{
							// The list is still loading, so OffersLoadCallback calls
							// showMoreOffers when it arrives. A loaded but empty list sets nothing
							// here.
							pendingOffersUpdate = true;
						}						
					}
					else
					{
						if ( moreOffersList != null ) 
						{
							moreOffersList.setAdapter(null);
						}
						
						if ( getDrawerLayout() != null)
							getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					}

					// This check runs whatever hasMoreOffers returned and has the last word. Unless
					// loaded offers are non-empty, the list is cleared and the drawer locked.
					if ( offersLoaded && offers != null && !offers.isEmpty() ) {
						showOfferList();
					}
					else
					{
						if ( moreOffersList != null ) 
						{
							moreOffersList.setAdapter(null);
						}
						
						if ( getDrawerLayout() != null)
							getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					}
				}
			}
			else
			{
				// With offers disabled the drawer is locked on every hint, visible or not.
				if ( getDrawerLayout() != null)
					getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);			
			}
		}

	/**
	 * Returns early before onCreateView or when detached. Needs a campaign with advertisement and
	 * rating info, and a measured rootView.
	 */
	void showMoreOffers() {
		
				if ( drawerActivity == null )
					return;
				
				if (!isAdded())
					return ;
									
				
				String imageUrl = campaign.getAdvertisement().getLogoImageUrl();
				
				// The rating image is used only when the advertisement has no logo URL.
				if ( imageUrl == null && campaign.getRatingInfo() != null && campaign.getRatingInfo().getImageUrl() != null)
				{
					imageUrl = campaign.getRatingInfo().getImageUrl();
				}
				
				final String advUrl = imageUrl;
				
				// Without rating info the name placeholder is filled with an empty string.
				moreOffersText.setText(
						String.format(getString(R.string.swipe_for_more_offers), 	
								campaign.getRatingInfo() != null ? campaign.getRatingInfo().getName() : ""));
						
				ImageLoader.getInstance().displayImage(
					advUrl,
					moreOffersIcon,
					imageOptions
				);
				 
				// The slide-down starts two seconds later through StartSlideDownRunnable; repeated
				// calls meanwhile do not queue it again.
				if ( !updateScheduled )
				{
					updateScheduled = true;								
					
					this.handler = new Handler();															
					
					handler.postDelayed(new StartSlideDownRunnable(this), 2000);			
				}					
				
				// Moves up by 15 percent of the root height, using integer division first: a
				// height of 1000 gives 1000 / 100 * -15 = -150 pixels, and 1050 also gives -150.
				translateAnimation = new TranslateAnimation(
				        0, 	// fromXDelta
				        0, 	// toXDelta
				        0,
				        rootView.getMeasuredHeight() / 100 * -15);
				
				translateAnimation.setDuration(500);
			    translateAnimation.setFillAfter(true);
			    translateAnimation.setFillEnabled(true);
			    
			    translateAnimation.setAnimationListener(new SlideUpAnimationListener(this));	
			}
	
	/**
	 * The adapter holds a copy of offers, while OfferItemClickListener indexes fragment.offers by
	 * position. Needs a non-null offer list view and drawer layout.
	 */
	void showOfferList() {
		
		// Under a custom theme rows cannot be swiped.
		boolean canSwipe = !drawerActivity.getThemeManager().hasCustomTheme();
		
		offersAdapter = new OfferRowAdapter(drawerActivity, new  ArrayList<Entity>(offers), canSwipe, SortOrder.DISTANCE, false);
		
		moreOffersList.setAdapter(offersAdapter);					
		
		getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		
		moreOffersList.setOnItemClickListener(new OfferItemClickListener(this));		
	}
	
	/**
	 * Returns Coupon only for a coupon campaign in the coupons channel and Prospect in the
	 * prospects channel; a non-coupon campaign in the coupons channel gets null.
	 */
	private String getCampaignType(Listing campaign)
	{
		String campaignType = null;
		
		if(campaign.isCoupon() && GettingsApp.getInstance().getCurrentChannel().getChannelId().equals("coupons")){
			campaignType = "Coupon";
		} else if(GettingsApp.getInstance().getCurrentChannel().getChannelId().equals("prospects")){
			campaignType = "Prospect";
		}
		
		return campaignType;
	}
	
	/**
	 * onCreateView reads this flag when deciding whether to load, so it must be set before;
	 * setUserVisibleHint reads it on each call.
	 */
	public void setOffersEnabled(boolean offersEnabled) {
		this.offersEnabled = offersEnabled;
	}
	
	/**
	 * Negative values are ignored. Left, right and bottom margins are reset to 0, and the view's
	 * params must be RelativeLayout.LayoutParams.
	 */
	public void setTopMargin(int top)
	{
		if ( top >= 0 )
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) campaignDetailView.getLayoutParams();

			
			params.setMargins(0, top, 0, 0);
			

			campaignDetailView.setLayoutParams(params);
		}
	}

	/**
	 * Stops the animation chain at every stage: running animations, queued runnables on handler,
	 * and drawer callbacks.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if ( campaignDetailView != null )
			campaignDetailView.clearAnimation();
		
		if ( translateAnimation != null )
		{
			translateAnimation.cancel();					
		}
		
		if ( slideDownAnimation != null )
		{
			slideDownAnimation.cancel();
			// Resetting here lets the next showMoreOffers queue the slide-down again.
			updateScheduled = false;			
		}
		
		if ( handler != null )
		{
			handler.removeCallbacksAndMessages(null);
		}
		
		if ( drawerActivity != null )
		{
			drawerActivity.setDrawerListener(null);
		}
	}
	
	
	public void setCampaign(Listing campaign)
	{
		this.campaign = campaign;
	}	

	/**
	 * A top margin of 0 undoes the 15 percent margin that CampaignSlideDownListener sets.
	 */
	@Override
	public void onDrawerOpened() {
		
		if ( campaignDetailView != null )
			setTopMargin(0);
	}
	
	@Override
	public void onDrawerClosed() {
		
		
	}
	
	/**
	 * Returns true only when the right drawer was open and a close was queued, so the caller knows
	 * the back press was used.
	 */
	@Override
	public boolean closeDrawerIfOpen() {
		
		boolean enabled = false;
		
		if (getDrawerLayout()!=null)
		{
			if (getDrawerLayout().isDrawerOpen(Gravity.RIGHT))
			{
				getDrawerLayout().post(new CloseDrawerRunnable(this));
				enabled = true;
			}
		}
			
		return enabled;
	}
	
	/**
	 * Prompt shows when listOffset < minAge < pageSize, the failed text when
	 * pageSize <= minAge, and nothing when minAge is 0. E.g. offset 16, page size 99, minAge 18 shows the prompt.
	 */
	protected void updateMinAgeValidation(){

		if(minAgeMainView != null){
			if(campaign != null && campaign.getMinAge() != 0){
				
				if(GettingsApp.getInstance().getListOffset() < campaign.getMinAge()
						&& GettingsApp.getInstance().getPageSize() > campaign.getMinAge())
				{
					
					minAgeMainView.setVisibility(View.VISIBLE);
					
					minAgeTextView.setText(String.format(getString(R.string.min_age_validation_text), campaign.getMinAge()));
					
					// The texts take minAge as their format argument, e.g. 18.
					minAgeYesButton.setOnClickListener(this);
					minAgeYesButton.setText(String.format(getString(R.string.min_age_validation_yes), campaign.getMinAge()));
					// Registering a listener makes the overlay clickable, so taps on it do not
					// reach the views behind; onClick has no case for its id and does nothing.
					minAgeMainView.setOnClickListener(this);
					
					minAgeNoButton.setOnClickListener(this);
					
				} else if(GettingsApp.getInstance().getPageSize() <= campaign.getMinAge())
				{ 
					minAgeMainView.setOnClickListener(this);
					minAgeMainView.setVisibility(View.VISIBLE);	
					minAgeTextView.setText(String.format(getString(R.string.min_age_validation_failed), campaign.getMinAge()));
					
					if(minAgeNoButton != null){
						minAgeNoButton.setVisibility(View.GONE);						
					}
					
					if( minAgeYesButton != null )
					{
						minAgeYesButton.setVisibility(View.GONE);						
					}
				} 
				else 
				{
					minAgeMainView.setVisibility(View.GONE);
				}
			}
			else 
			{
				minAgeMainView.setVisibility(View.GONE);	
			}
		}
				
	}

	@Override
	public void onClick(View view) {
		// Both answers change the offset or page size on the GettingsApp instance, so the answer
		// also applies to later checks on other pages.
		switch (view.getId()) {
			case R.id.minAgeValYesBtn:
				// Yes raises the offset to minAge: minAge 18 sets offset 18, and 18 < 18 fails,
				// so the prompt stays hidden. No lowers the page size, so any minAge at or above it
				// gets the failed text.
				GettingsApp.getInstance().setListOffset(campaign.getMinAge());
				 minAgeMainView.setVisibility(View.GONE);
				break;
			case R.id.minAgeValNoBtn:
				minAgeTextView.setText(String.format(getString(R.string.min_age_validation_failed), campaign.getMinAge()));
				minAgeNoButton.setVisibility(View.GONE);
				minAgeYesButton.setVisibility(View.GONE);
				GettingsApp.getInstance().setPageSize(campaign.getMinAge());
				break;	
		}
	}	

}
