/*
 * Builds one full-size card page per listing for a ViewPager and controls the animated HTML ads on
 * those pages. instantiateItem inflates a page, using the luxury theme for luxury listings. It
 * styles the page from the listing's "Fullsize" card as a locator, a text-over-image card or an
 * animated ad, registers a layout listener and adds the page to the pager. Pages are tagged with a
 * prefix plus their position. pauseOtherAds, playAd and destroyItem find the ad views again
 * through these tags in the last container seen. context and callbacks are package fields that
 * AdWebViewCallback reads.
 */
package de.evtetra.workflow.campaign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.model.Card;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.Validity;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.views.AnimatedAdWebView;
import de.evtetra.ui.views.CustomFontTextView;
import de.evtetra.utils.DistanceFormatter;
import de.evtetra.utils.UiUtils;

import java.util.ArrayList;

/** PagerAdapter for the campaign detail pager, displaying the fullsize card of each listing */
public class CampaignPagerAdapter extends PagerAdapter {
	
	/**
	 * A page's tag is the prefix followed by its pager position, e.g. "animated_2" for the ad web
	 * view on page 2, so every lookup must build the same string.
	 */
	public static String FULLSCREEN_PREFIX = "fullscreen_";
	public static String ANIMATED_PREFIX = "animated_";
	
    Context context;
    private ArrayList<Entity> items;
    /**
     * Remembered from the latest instantiateItem call; pauseOtherAds and playAd do nothing until
     * it is set.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * The same inflater with the luxury style applied, used for pages of luxury listings.
     */
    private LayoutInflater themedInflater;
    int imageWidth = 0;
    /**
     * Set once page 0 of a luxury listing has started its background fade; reported by
     * hasStartedTransition.
     */
    private boolean transitionStarted = false;
    DisplayImageOptions previewImageOptions;
    DisplayImageOptions imageOptions;
    /**
     * Receives the animation-finished messages that AdWebViewCallback forwards; may be null, in
     * which case they are dropped.
     */
    StringCallback callbacks;
    int imageHeight = -1;
    private View.OnClickListener clickListener;
 

    public CampaignPagerAdapter(Context context, ArrayList<Entity> items, View.OnClickListener listener) {
    
    	this.clickListener = listener;
    	this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.themedInflater = inflater.cloneInContext(new ContextThemeWrapper(context, R.style.Gettings_Luxus));
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated roots that instantiateItem returns, so the page object and its
        // view are the same instance.
        return view == ((RelativeLayout) object);
    }
    
    @SuppressLint("NewApi")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        this.container = container;

        // Every entry is cast to Listing; any other Entity type in the list throws
        // ClassCastException here.
        Listing item = (Listing)this.items.get(position);
        
        View layout;
        if(item.isLuxury())
            layout = themedInflater.inflate(R.layout.fullscreen_ad_slider_item, container, false);
        else
            layout = inflater.inflate(R.layout.fullscreen_ad_slider_item, container, false);

        // Clicks on the page reach the constructor's listener through the dummyClickFL view.
        View dummyView = layout.findViewById(R.id.dummyClickFL);
        dummyView.setOnClickListener(clickListener);
        
        // find the container and label it (for later identification)
        View fullscreenContainer = layout.findViewById(R.id.fullscreenAdContainer);
        fullscreenContainer.setTag(FULLSCREEN_PREFIX + position);
        
        // find the image view and frame container
        RelativeLayout fullscreenImageContainer = (RelativeLayout)layout.findViewById(R.id.fullscreenAdLayout);
        AnimatedAdWebView animatedAdWebView = (AnimatedAdWebView)layout.findViewById(R.id.animatedAdWebview);
        ImageView animatedAdIV = (ImageView)layout.findViewById(R.id.animatedAdIV);
        View animatedAdFL = layout.findViewById(R.id.animatedAdFL);
        ProgressBar animatedAdPB = (ProgressBar)layout.findViewById(R.id.animatedAdPB);
       
        // text elements
        RelativeLayout topContainer = (RelativeLayout)layout.findViewById(R.id.fullscreenTextContainer);
        CustomFontTextView fullscreenFirstTV = (CustomFontTextView)layout.findViewById(R.id.firstFullscreenTV);
        CustomFontTextView fullscreenSecondTV = (CustomFontTextView)layout.findViewById(R.id.secondFullscreenTV);
        RelativeLayout bottomContainer = (RelativeLayout)layout.findViewById(R.id.belowImageTextContainer);
        CustomFontTextView distance = (CustomFontTextView)layout.findViewById(R.id.distance);
        CustomFontTextView firstLineTV = (CustomFontTextView)layout.findViewById(R.id.firstLocationTV);
        CustomFontTextView secondLineTV = (CustomFontTextView)layout.findViewById(R.id.secondLocationTV);
        ImageView imageView = (ImageView)layout.findViewById(R.id.fullscreenAdIV);
        
	    // The "Fullsize" card decides the page style; without such a card the page keeps its
	    // layout defaults and only the place texts are filled.
	    Card imageCard = item.findAttribute("Fullsize");
	    
	    // texts below the image are only filled in locator mode
	    boolean locatorMode = false;
        
        // find the card with "fullscreen" mode and 
        // set the new data accordingly...
        if(imageCard != null) {
            
            // There are three styled cases: a static locator card, a static card with text over
            // the image, and a non-static animated card. A non-static card that is not animated
            // leaves the page unstyled.
            if(imageCard.isStaticImage()) {
                
                if(imageCard.isLocator()) {

                    UiUtils.applyFontStyle(context, firstLineTV, imageCard.getFontStyle(), Typeface.BOLD);
                    UiUtils.applyFontStyle(context, secondLineTV, imageCard.getFontStyle(), Typeface.NORMAL);
                    
                    // hide the text panel on the image and set the locator border
                    topContainer.setVisibility(View.INVISIBLE);
                    
                    // setBackground exists only from API 16 (Jelly Bean), so older versions use
                    // setBackgroundDrawable; SuppressLint silences lint for the newer call.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        fullscreenImageContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fullscreen_locator_ad_border));
                    else
                        fullscreenImageContainer.setBackground(context.getResources().getDrawable(R.drawable.fullscreen_locator_ad_border));
                    
                    locatorMode = true;
                 }
                else {

                    // place the text elements according to the card settings...
                    topContainer.setGravity(imageCard.getTextContainerGravity());
                    fullscreenFirstTV.setGravity(imageCard.getTextGravity());
                    fullscreenSecondTV.setGravity(imageCard.getTextGravity());
                    
                    UiUtils.applyFontStyle(context, fullscreenFirstTV, imageCard.getFontStyle(), Typeface.BOLD);
                    // Color.parseColor throws IllegalArgumentException if the card's colour string
                    // is in a format it does not accept, such as "#RRGGBB" or a known colour name.
                    fullscreenFirstTV.setTextColor(Color.parseColor(imageCard.getTextColor()));
                    
                    UiUtils.applyFontStyle(context, fullscreenSecondTV, imageCard.getFontStyle(), Typeface.NORMAL);
                    fullscreenSecondTV.setTextColor(Color.parseColor(imageCard.getTextColor()));
                    
                    // hide the bottom container
                    bottomContainer.setVisibility(View.GONE);
                }
            }
            else {
            	
                if(imageCard.isAnimated()) {

                	// display animated HTML ad
                	fullscreenImageContainer.setVisibility(View.GONE);
                	
                	animatedAdFL.setVisibility(View.VISIBLE);
                	
                	animatedAdIV.setVisibility(View.VISIBLE);
                    // The preview image fills the page while the web view loads. It is sized to
                    // the pager's measured size, which is 0 before the pager's first layout pass.
                    ImageLoader.getInstance().displayImage(imageCard.getPreviewImageUrl(), animatedAdIV, ImageOptionsFactory.forSize(container.getMeasuredWidth(), container.getMeasuredHeight(), false));
                	
                	// This tag is how playAd, pauseOtherAds and destroyItem find this web view
                	// again.
                	animatedAdWebView.setTag(ANIMATED_PREFIX + position);
                	animatedAdWebView.setPreloaderImageUrl(imageCard.getPreviewImageUrl());
                	// A fully transparent background lets the preview image behind the web view
                	// show through.
                	animatedAdWebView.setBackgroundColor(0x00000000);
                	
                	// add a load listener and start loading the content
                	animatedAdWebView.loadUrl(imageCard.getAnimationUrl(), new AdWebViewCallback(this, animatedAdWebView, animatedAdIV, animatedAdPB, position), (Activity)context);
                }
            }
        }
        
        // The listener is added to the pager's tree, not the page's, and receives this page's
        // views so they can be sized once measurements exist.
        ViewTreeObserver vto = container.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new AdLayoutListener(this, container, topContainer, fullscreenImageContainer, animatedAdFL, animatedAdWebView, item, imageView, bottomContainer)); 

		// Only page 0 of a luxury listing fades its background, over 750 ms; the cast requires
		// that container's background to be a TransitionDrawable.
		if(position == 0 && item.isLuxury()) {
                
            final TransitionDrawable transition = (TransitionDrawable) fullscreenContainer.getBackground();
            transition.startTransition(750);
            transitionStarted = true;
        }
        
        // Locator pages fill the lines under the image with the place name and the address as
        // "street - zip city", e.g. "Main St 1 - 12345 Berlin". They also show the formatted
        // distance when a validity exists.
        if(locatorMode && item.getPlace() != null) {

            firstLineTV.setText(item.getPlace().getName());
            secondLineTV.setText(item.getPlace().getStreet() + " - " + item.getPlace().getZipCode() + " " + item.getPlace().getCity());
            
            Validity validity = item.getValidity();
            if(validity != null)
                distance.setText(DistanceFormatter.format(validity.getDistance()));
        }
        
        // The texts on the image are filled for any listing with a place, including locator pages
        // where that panel is invisible.
        if(item.getPlace() != null) {
        	
	        fullscreenFirstTV.setText(item.getPlace().getName());
	        fullscreenSecondTV.setText(item.getPlace().getStreet() + " - " + item.getPlace().getZipCode() + " " + item.getPlace().getCity());
        }
        
        ((ViewPager) container).addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        
    	// Only animated pages carry this tag; if one exists, its loaded flag is cleared before the
    	// page leaves the pager.
    	AnimatedAdWebView aaV = (AnimatedAdWebView)container.findViewWithTag(ANIMATED_PREFIX + (position));
    	
    	if(aaV != null)
    		aaV.setLoaded(false);
    	
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    public boolean hasStartedTransition() {
        
        return transitionStarted;
    }
    
    /**
     * Stops every playing ad except the one at position exception and puts each stopped page back
     * into its preview state. It hides the web view and shows the preview image again if that
     * image is hidden. It also shows the progress bar while the ad is not loaded.
     */
    public void pauseOtherAds(int exception) {
    	
    	// iterate through views and stop all ads except the given position
    	for(int i = 0; i <= this.items.size(); i++) {
    		
    		if(i == exception)
				continue;
				
			if(this.container == null)
				continue;
			
    		View v = this.container.findViewWithTag(ANIMATED_PREFIX + i);
    		
    		if(v != null) {
    			
    			AnimatedAdWebView aa = (AnimatedAdWebView)v.findViewById(R.id.animatedAdWebview);
    			if(aa != null) {
    				
    				if(aa.isPlaying()) {
    					
    					aa.stopAnimation();
    					aa.setPlaying(false);
    					
						aa.setVisibility(View.INVISIBLE);
    				}
    			}
    			
    			// The preview image and the progress bar are siblings of the web view, so they are
    			// looked up from the web view's parent.
    			ImageView animatedAdIV = (ImageView)((View)v.getParent()).findViewById(R.id.animatedAdIV);
    			if(animatedAdIV != null) {
    			
					if(animatedAdIV.getVisibility() == View.INVISIBLE) {
						
						animatedAdIV.setVisibility(View.VISIBLE);
						
						ImageLoader.getInstance().displayImage(aa.getPreloaderImageUrl(), animatedAdIV, this.imageOptions);
					}
    			}
    			
    			ProgressBar animatedAdPB = (ProgressBar)((View)v.getParent()).findViewById(R.id.animatedAdPB);
    			
    			if(animatedAdPB != null) {
    				
    				// Without a web view there is no loaded state to check, so the progress bar is
    				// left as it is.
    				if(aa == null) continue;
    				
    				if(!aa.isLoaded())
    					animatedAdPB.setVisibility(View.VISIBLE);
    			}
    		}
    	}
    }
    
    /**
     * Starts the ad at position only if its web view has finished loading. The progress bar and
     * preview image are hidden either way. Out-of-range positions and an unset container are
     * ignored. Example: playAd(2) looks up the tag "animated_2"; a page without an animated ad has
     * no such tag, and nothing happens.
     */
    public void playAd(int position) {
    	
    	if(position < 0 || position >= this.items.size())
			return;
		
		if(this.container == null)
			return;
		
		View v = this.container.findViewWithTag(ANIMATED_PREFIX + position);
		
		if(v != null) {
			
			AnimatedAdWebView aa = (AnimatedAdWebView)v.findViewById(R.id.animatedAdWebview);
			if(aa != null) {
				
				if(aa.isLoaded()) {
					
					aa.setVisibility(View.VISIBLE);
					aa.startAnimation();
					
					aa.setPlaying(true);
				}
			}
			
			ProgressBar animatedAdPB = (ProgressBar)((View)v.getParent()).findViewById(R.id.animatedAdPB);
			
			if(animatedAdPB != null)
				animatedAdPB.setVisibility(View.INVISIBLE);
			
			ImageView animatedAdIV = (ImageView)((View)v.getParent()).findViewById(R.id.animatedAdIV);
			if(animatedAdIV != null)
				animatedAdIV.setVisibility(View.INVISIBLE);
		}
    }
    
}
