/*
 * Runs once, after the tab strip's first global layout: it takes the strip's last child as the tab
 * title view, colours it by filter state, then unregisters itself.
 */
package de.evtetra.ui.navi.drawer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final NaviDrawerActivity activity;

	TabStripLayoutListener(NaviDrawerActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		activity.tabTitleView = (TextView) activity.tabStrip.getChildAt(activity.tabStrip.getChildCount() - 1);
		activity.updateTabColors();
		// removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions use the
		// deprecated name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			@SuppressWarnings("deprecation")
			ViewTreeObserver obs = activity.tabStrip.getViewTreeObserver();
			obs.removeGlobalOnLayoutListener(this);
		} else {
			activity.tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

	}

}
