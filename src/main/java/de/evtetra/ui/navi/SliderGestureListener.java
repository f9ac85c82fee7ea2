/*
 * Gesture listener that claims only single tap-ups; every other callback keeps
 * SimpleOnGestureListener's default of false.
 */
package de.evtetra.ui.navi;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports only a single tap on the paging strip, so SliderTouchListener steps one page on a tap
 * and hands every other touch to the pager as a drag.
 */
class SliderGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BaseItemSliderActivity activity;

    SliderGestureListener(BaseItemSliderActivity baseItemSliderActivity) {
        activity = baseItemSliderActivity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent report the tap as handled to its
        // caller.
        return true;
    }
}
