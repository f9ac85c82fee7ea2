/*
 * Receives scroll offsets and touch events from GScrollView, which ignores the returned boolean.
 */
package de.evtetra.ui.views;

import android.view.MotionEvent;

public interface ScrollViewListener {
    void onScrollChanged(GScrollView scrollView, int x, int y, int oldx, int oldy);
    boolean onTouchEvent(MotionEvent ev);
}
