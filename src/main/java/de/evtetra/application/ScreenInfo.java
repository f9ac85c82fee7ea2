/*
 * Reports the default display's pixel size. The Display is obtained once at construction but is
 * read again on each call, so the values follow rotation. toString gives WIDTHxHEIGHT, which the
 * user agent includes.
 */
package de.evtetra.application;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenInfo {
	
	private Display display;
	private DisplayMetrics metrics;
	
	public ScreenInfo(Context context) {
		this.display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.metrics = new DisplayMetrics();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressWarnings("deprecation")
	public int getWidth() {
		int w = 0;
		
		// Above API 13 the size is read through the reused metrics object; API 13 and below use
		// the deprecated Display getters.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			this.display.getMetrics(this.metrics);
			w = this.metrics.widthPixels;
		} else {
			w = this.display.getWidth();
		}
		
		return w;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressWarnings("deprecation")
	public int getHeight() {
		int h = 0;
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			this.display.getMetrics(this.metrics);
			h = this.metrics.heightPixels;
		} else {
			h = this.display.getHeight();
		}
		
		return h;
	}
	
	@Override
	public String toString() {
		return "" + getWidth() + "x" + getHeight();
	}

}
