/*
 * ScrollView that reports scroll changes, and touches when enabled, to a ScrollViewListener. Two
 * flags decide whether it takes touches away from its children. Both flags start true, and
 * setGEnabeld and setDispatchEvents can change them at any time.
 */
package de.evtetra.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;
    private boolean gEnabled = true;
    private boolean dispatchEvents = true;


    public GScrollView(Context context) {
        super(context);
    }
    public GScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public GScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean dispatched;
        // Every touch goes through normal dispatch. The listener is told afterwards only when both
        // flags are true, and its return value is ignored.
        if(gEnabled && dispatchEvents) {

            dispatched = super.dispatchTouchEvent(ev);

            if (scrollViewListener != null) {
                scrollViewListener.onTouchEvent(ev);
            }
        }
        else {

            dispatched = super.dispatchTouchEvent(ev);
        }

        return dispatched;
    }

    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener sees the new and old offsets before the base class handles the change.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept;
        // Returning false leaves every touch with the children. For example, gEnabled false with
        // dispatchEvents true never intercepts, while both false falls back to ScrollView's own
        // decision.
        if(!gEnabled) {

            if(dispatchEvents)
                intercept = false;
            else
                intercept = super.onInterceptTouchEvent(ev);

        }
        else {

            // With both flags true but no listener set, the view never intercepts. Setting a
            // listener or clearing dispatchEvents brings back normal scroll interception.
            if(dispatchEvents && scrollViewListener == null) {
                intercept = false;
            }
            else {
                intercept = super.onInterceptTouchEvent(ev);
            }
        }
        return intercept;
    }

    public void setGEnabeld(boolean gEnabled) {
        this.gEnabled = gEnabled;
    }

    public void setDispatchEvents(boolean dispatchEvents) {
        this.dispatchEvents = dispatchEvents;
    }
}
