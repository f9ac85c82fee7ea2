/*
 * ImageView that passes every dispatched touch event to an optional TouchEventListener after
 * normal handling, and reports every performClick as handled.
 */
package de.evtetra.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GTouchImageView extends ImageView {

    private TouchEventListener touchListener;

    public GTouchImageView(Context context) {
        super(context);
    }
    public GTouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public GTouchImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The result comes from normal dispatch. The listener's return value is ignored.
        boolean dispatched = super.dispatchTouchEvent(event);

        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }

        return dispatched;
    }

    @Override
    public boolean performClick() {

        // Returns true whether or not a click listener ran.
        super.performClick();
        return true;
    }

    public TouchEventListener getmOnTouchEventListener() {
        return touchListener;
    }

    /**
     * Passing null turns forwarding off.
     */
    public void setmOnTouchEventListener(TouchEventListener mOnTouchEventListener) {
        touchListener = mOnTouchEventListener;
    }

}
