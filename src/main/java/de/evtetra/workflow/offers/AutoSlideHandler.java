package de.evtetra.workflow.offers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Each message moves the carousel one page forward, or back when reverse is set, then schedules
 * the next message after interval as long as the pager is visible.
 */
class AutoSlideHandler extends Handler {
    final AdPagerAdapter carousel;

    AutoSlideHandler(AdPagerAdapter carousel) {
        this.carousel = carousel;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean countWrapped = false;
        int next = 0;
        if (carousel.reverse) {
            next = carousel.pager.getCurrentItem() - 1;
        } else {
            next = carousel.pager.getCurrentItem() + 1;
            // Forward paging jumps back to item 0 without animation on reaching 10000. That tick
            // then does not advance any further.
            if (next == 10000) {
                carousel.pager.setCurrentItem(0, false);
                countWrapped = true;
            }
        }

        int wrappedPageIndex = next % carousel.urls.size();
        // Page positions map onto urls modulo their count, e.g. item 12 with 5 urls uses url 2. In
        // reverse from item 0, next is -1, and Java's remainder keeps the sign, so that tick is
        // skipped.
        if (wrappedPageIndex != -1) {
            List<?> cachedFiles = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(carousel.urls.get(wrappedPageIndex), ImageLoader
                    .getInstance().getMemoryCache());

            // only advance once the next image is already cached
            if (cachedFiles.size() != 0) {
                if (!countWrapped) {
                    carousel.pager.setCurrentItem(next, true);
                }
            }
        }

        if (carousel.pager.getVisibility() == View.VISIBLE) {

            AdPagerAdapter.handler.sendEmptyMessageDelayed(1,
                    carousel.interval);
        } else {
            // page is not visible anymore: stop sliding
            AdPagerAdapter.handler.removeCallbacksAndMessages(null);
            // With the shared static handler cleared, no further slide message is scheduled.
            AdPagerAdapter.handler = null;
        }

    }
}
