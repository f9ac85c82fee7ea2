/*
 * Shows a campaign's media items as a full-screen pager that opens at a chosen position. The
 * items, campaign, tracking source and start index all come from intent extras read in onCreate.
 * The negative page margin lets neighbouring pages overlap. The first visible item is passed to
 * trackAction under a key built from the media id and the campaign id.
 */
package de.evtetra.workflow.campaign;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Listing;
import de.evtetra.model.Media;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.views.PagerTransformer;
import de.evtetra.utils.ScreenUtils;

import java.util.ArrayList;

public class GalleryFullscreenSlidingActivity extends NaviDrawerActivity {

    ArrayList<Media> items;
    Listing campaign;
    private String trackingSource;
    /**
     * Computed once when the activity is constructed; it is negated for the page margin.
     */
    private int pageMarginPx = ScreenUtils.dpToPx(45.0F);
    boolean initialized = false;
    int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the intent to carry extras, since getExtras is dereferenced without a check.
        items = (ArrayList<Media>) getIntent().getExtras().getSerializable("gallery_items");
        campaign = (Listing) getIntent().getExtras().getSerializable("gallery_campaign");
        trackingSource = getIntent().getExtras().getString("tracking_source");
        selectedPosition = getIntent().getExtras().getInt("selected_pos");
        final ViewPager mViewPager = (ViewPager) findViewById(R.id.galleryFullscreenPager);
        mViewPager.setAdapter(new GalleryFullscreenPagerAdapter(this, items));
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setPageTransformer(false, new PagerTransformer());
        // A negative margin makes adjacent pages overlap by 45 dp instead of leaving a gap.
        mViewPager.setPageMargin(-pageMarginPx);
        mViewPager.setOnPageChangeListener(new GalleryFullscreenPageListener(this));

        if (!items.isEmpty()) {
            // selected_pos must be a valid index into items, otherwise get throws.
            Media item = items.get(selectedPosition);
            // For example, media id abc and campaign id 7 give image_abc::7; %2$d needs an
            // integral id.
            String key = String.format("image_%1$s::%2$d", item.getMediaId(), campaign.getId());
            trackAction(key);
            initialized = false;
        }
        // Runs after the adapter is set, with smooth scrolling, so the pager moves to the item
        // that was just tracked.
        mViewPager.setCurrentItem(selectedPosition, true);
    }

    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    protected NavDrawerState createNavConfig() {
        NavDrawerState navConfig = new NavDrawerState();
        navConfig.setContentLayoutId(R.layout.gallery_fullscreen_slider_activity);
        navConfig.setFilterDisabled(true);
        return navConfig;
    }

    void trackAction(String itemKey) {
    }
}
