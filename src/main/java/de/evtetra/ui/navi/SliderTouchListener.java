/*
 * Handles every touch on the paging strip. It sets the referrer to "Swipe", turns short movements
 * into clicks, and turns gesture-detector hits into a step left or right depending on which half
 * was touched. All other events go to the pager, which is briefly unlocked so drags reach it even
 * on a locked page.
 */
package de.evtetra.ui.navi;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.solidmedia.R;

class SliderTouchListener implements View.OnTouchListener {
    /**
     * X position of the last ACTION_DOWN; used on ACTION_UP to measure the horizontal travel.
     */
    private float downX;

    final BaseItemSliderActivity activity;

    SliderTouchListener(BaseItemSliderActivity baseItemSliderActivity) {
        activity = baseItemSliderActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.from = "Swipe";
        if (activity.campaigns != null) {
            if (v.getId() == R.id.webViewPagingController) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        this.downX=event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float diff=this.downX - event.getX();
                        // Travel of less than 20 px either way counts as a click. Example: down at
                        // 100 and up at 112 gives -12 and a click; up at 130 gives -30 and no
                        // click.
                        if (diff != 0) {
                            if ((diff > 0 && diff < 20) || (diff < 0 && diff > -20)) {
                                v.performClick();
                            }
                        } else {
                            v.performClick();
                        }
                        break;
                }
            }

            if (activity.gestureDetector.onTouchEvent(event)) {
                // Halves are split by the strip's measured width: with width 400, a tap at x 150
                // goes back and a tap at x 250 goes forward.
                if ((activity.pagingController.getMeasuredWidth()/2) > event.getX()) {
                    int next = activity.itemPager.getCurrentItem() - 1;
                    if (next >= 0) {
                        Handler handler = new Handler();
                        handler.post(new PrevPageRunnable(this, next));
                    }
                } else {
                    int next = activity.itemPager.getCurrentItem() + 1;
                    if (next < activity.campaigns.size()) {
                        Handler handler = new Handler();
                        handler.post(new NextPageRunnable(this, next));
                    }
                }
            } else {
                // trick to have the pager send dragging events although it is locked
                boolean isSwipeLocked = activity.itemPager.isSwipeLocked();
                activity.itemPager.setSwipeLocked(false);
                try {
                    activity.itemPager.dispatchTouchEvent(event);
                } catch(IllegalArgumentException e){}

                // The earlier lock is restored, because the lock is static and shared with every
                // other pager.
                if (isSwipeLocked) {
                    activity.itemPager.setSwipeLocked(true);
                }
            }
        }
        // Every event is consumed, even when campaigns is null.
        return true;
    }
};
