/*
 * Reports which gallery image is viewed: onPageSelected sets initialized, and the next
 * scroll-state change sends one action id for the image at selectedPosition and clears the flag.
 */
package de.evtetra.workflow.campaign;

import android.support.v4.view.ViewPager;

class GalleryFullscreenPageListener implements ViewPager.OnPageChangeListener {

    final GalleryFullscreenSlidingActivity activity;

    GalleryFullscreenPageListener(GalleryFullscreenSlidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

        if (activity.initialized && activity.items != null) {
            if (!activity.items.isEmpty() && activity.items.size() >= activity.selectedPosition) {

                // Example: media id 17 in campaign 42 gives "image_17::42".
                String id = String.format("image_%1$s::%2$d", activity.items.get(activity.selectedPosition).getMediaId(), activity.campaign.getId());
                activity.trackAction(id);

                activity.initialized = false;
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        activity.initialized = true;
    }

}
