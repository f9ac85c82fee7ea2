/*
 * A ViewPager whose swiping can be switched off. While locked, both touch methods return false
 * without calling the base pager, so it neither intercepts nor handles drags. An
 * IllegalArgumentException from the base class is caught, and the event is reported as handled.
 */
package de.evtetra.ui.navi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WebViewExtendedViewPager extends ViewPager {

    /**
     * Static, so a single lock applies to every instance in the process.
     */
    private static boolean swipeLocked = false;

    public WebViewExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event ) {
        boolean result = true;
        try {
            result = !swipeLocked && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {}
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = true;
        try {
            result = !swipeLocked && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ignored) {}
        return result;
    }

    public void setSwipeLocked(boolean locked) {
        swipeLocked = locked;
    }

    public boolean isSwipeLocked() {
        return swipeLocked;
    }
}
