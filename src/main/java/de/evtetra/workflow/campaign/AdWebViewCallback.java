package de.evtetra.workflow.campaign;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.evtetra.ui.views.AdWebViewListener;
import de.evtetra.ui.views.AnimatedAdWebView;

/** 
 * AdWebViewListener implementation for the animated ad webview.
 * The load result is handled on the uiThread of the container Activity,
 * messages are forwarded to the adapter's callback. 
 */
class AdWebViewCallback implements AdWebViewListener {
	
	final CampaignPagerAdapter adapter;
	
	private final AnimatedAdWebView webView;
	private final ImageView imageView;
	private final ProgressBar progressBar;
	
	private final int position;
	
	
	AdWebViewCallback(CampaignPagerAdapter adapter, AnimatedAdWebView view, ImageView image, ProgressBar indicator, int pos) {
		
		this.adapter = adapter;
		this.webView = view;
		this.imageView = image;
		this.progressBar = indicator;
		this.position = pos;
	}
	
	
	/**
	 * The load may be reported off the UI thread, so the update is posted to the adapter's
	 * context, which must be an Activity.
	 */
	@Override
	public void onPreloaderFinished(String tag) {
		((Activity)adapter.context).runOnUiThread(new AdLoadRunnable(this, this.webView, this.imageView, this.progressBar, this.position));
	}

	@Override
	public void onAnimationFinished(String message) {
		
		// Messages are dropped while the adapter has no callbacks set.
		if(adapter.callbacks != null)
			adapter.callbacks.accept(message);
	}
}
