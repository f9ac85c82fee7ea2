/*
 * A ViewPager whose touch handlers catch IllegalArgumentException from the base class, print it
 * and report the event as neither intercepted nor handled, instead of letting it propagate.
 */
package de.evtetra.ui.navi.drawer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GettingsViewPager extends ViewPager {

	public GettingsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GettingsViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stays false when the base call throws, so the event is not taken from child views.
		boolean intercept = false;
		try {
			intercept = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		try {
			intercept = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return intercept;
	}

}
