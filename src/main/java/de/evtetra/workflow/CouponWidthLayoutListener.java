/*
 * One-shot layout listener that unregisters after the first layout pass and sets three views to
 * one width: the owner's view, the given view's grandparent relative layout, and its parent frame
 * layout. The width is the grandparent's height minus the owner view's height, scaled to 10/13.
 * Each view's existing layout params are cast to RelativeLayout params, so each view must sit
 * inside a RelativeLayout.
 */
package de.evtetra.workflow;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class CouponWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final View view;

    final ImageLoadedListener owner;

    CouponWidthLayoutListener(ImageLoadedListener owner,View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout()
    {
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            owner.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            owner.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        }

        // Measured sizes are read here because layout has finished; before the first pass they
        // would be zero.
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) owner.view.getLayoutParams();

        RelativeLayout rl = (RelativeLayout) view.getParent().getParent();
        android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) rl.getLayoutParams();

        // Integer division truncates before the multiply. For example, remainingHeight 131 gives
        // 131/13 = 10, so the width is 100. The width goes negative if owner.view is taller than
        // rl.
        int remainingHeight = rl.getMeasuredHeight()-owner.view.getMeasuredHeight();

        // width is 10/13 of the remaining height
        int width = (remainingHeight/13)*10;
        lp.width = width;
        owner.view.setLayoutParams(lp);

        param.width = width;
        rl.setLayoutParams(param);

        FrameLayout layout = (FrameLayout) view.getParent();
        RelativeLayout.LayoutParams param2 = (android.widget.RelativeLayout.LayoutParams) layout.getLayoutParams();

        param2.width = width;
        layout.setLayoutParams(param2);
    }
}
