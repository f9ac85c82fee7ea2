/*
 * Shows a remote web page in an FBWebView with JavaScript on and caching off. OptionsWebViewClient
 * handles the page events, and the view is torn down when the activity is destroyed.
 */
package de.evtetra.workflow.options;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.ui.views.FBWebView;

public class OptionsILikeActivity extends NaviDrawerActivity {

	public static final String TAG = OptionsILikeActivity.class.getSimpleName();

	FBWebView webView;
	ProgressBar progressBar;
	
	
	@Override
	protected TrackingPage getTrackingPage() {
		return null;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );

		setToolbarTitle( getString(R.string.like) );

		progressBar = (ProgressBar) findViewById( R.id.webViewPB );
		webView = (FBWebView) findViewById( R.id.wv );

		WebSettings webSettings = webView.getSettings();
		// LOAD_NO_CACHE makes each load come from the network instead of the cache.
		webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
		webSettings.setJavaScriptEnabled( true );
		webSettings.setLoadsImagesAutomatically( true );
		webView.setVerticalScrollBarEnabled( true );
		webView.setHorizontalScrollBarEnabled( true );

		webView.setWebViewClient( new OptionsWebViewClient( this ) );
		webView.loadUrl( "https://www.facebook.com/exampleapp" );
		// Gives the view focus so it can take touch and key input right away.
		webView.requestFocusFromTouch();
	}


	/**
	 * The cast requires the webView's parent to be a RelativeLayout. The view is detached, emptied
	 * and destroyed before the base class runs, and must not be used afterwards.
	 */
	@Override
	protected void onDestroy()
	{
		// detach the webview from its parent before destroying it,
		// so it does not keep a reference to this activity
		((RelativeLayout) webView.getParent()).removeView( webView );
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState navDrawerState = new NavDrawerState();
		navDrawerState.setContentLayoutId(R.layout.settings_gefalt_mir);

		return navDrawerState;
	}

}
