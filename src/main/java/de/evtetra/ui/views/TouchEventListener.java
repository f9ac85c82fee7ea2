/*
 * Receives each touch that GTouchImageView dispatches. The returned boolean is ignored.
 */
package de.evtetra.ui.views;

import android.view.MotionEvent;

public interface TouchEventListener {

    public boolean onTouchEvent(MotionEvent event);
}
