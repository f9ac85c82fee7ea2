/*
 * A drawer layout that leaves touches inside the open drawer to its child views and swallows
 * exceptions from base touch handling. onFinishInflate looks up the drawer pager, and interception
 * is unchanged until that lookup succeeds.
 */
package de.evtetra.ui.navi.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solidmedia.R;

public class GettingsDrawerLayout extends DrawerLayout {

	private View listView;

	public GettingsDrawerLayout(Context context) {
		super(context);
	}

	public GettingsDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = super.onInterceptTouchEvent(ev);
		try {
			if (listView != null) {
				// Keeps the base decision unless the drawer is open and the touch lies left of its
				// right edge; for example, x=100 with right=300 yields false.
				if (!isDrawerOpen(listView) || ev.getX() >= listView.getRight()) {
				} else {
					handled = false;
				}
			}
		} catch (Exception e) {
			// Fehler, kein Problem
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handled;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = findViewById(R.id.naviDrawerPager);
	}

}
