/*
 * One-shot layout listener. After the first global layout pass, it unregisters from the owner
 * container's observer, gives the container the given view's measured width and height, and makes
 * it visible. The params class follows the owner's isList flag: relative for lists, frame
 * otherwise.
 */
package de.evtetra.workflow;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class CouponVisibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final View view;

    final ImageLoadedListener owner;

    CouponVisibilityLayoutListener(ImageLoadedListener owner,View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout()
    {
        // The removal method was renamed at Jelly Bean, so the older name is used below that
        // level.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            owner.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            owner.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        if (owner.isList) {
            owner.container.setLayoutParams(new RelativeLayout.LayoutParams(view.getMeasuredWidth(),view.getMeasuredHeight()));
        } else {
            owner.container.setLayoutParams(new FrameLayout.LayoutParams(view.getMeasuredWidth(),view.getMeasuredHeight()));
        }
        owner.container.setVisibility(View.VISIBLE);
    }
}
