/*
 * Scroller that runs every scroll for a fixed duration in milliseconds, 200 by default, whatever
 * duration the caller asks for.
 */
package de.evtetra.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class PagerScroller extends Scroller {

    private int scrollDuration = 200;

    public PagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is dropped: startScroll(0, 0, 1080, 0, 600) still runs for 200 ms
        // unless setScrollDuration changed it.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }
}
