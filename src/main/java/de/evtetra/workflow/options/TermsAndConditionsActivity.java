/*
 * Shows the bundled terms and conditions HTML in a WebView, using the same layout and WebView
 * setup as the imprint screen.
 */
package de.evtetra.workflow.options;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

public class TermsAndConditionsActivity extends NaviDrawerActivity {


	@Override
	protected TrackingPage getTrackingPage() {
		return null;
	}


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setToolbarTitle(getString(R.string.agb));

		WebView wv = (WebView) findViewById( R.id.wv );

		// Software rendering is set only on API 11 and later, where setLayerType exists; the
		// NewApi suppression covers this guarded call.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		wv.setBackgroundColor(Color.TRANSPARENT);

		wv.loadUrl("file:///android_asset/agb.html");
	}




	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState navDrawerState = new NavDrawerState();
		// Reuses local_content_webview, which holds the wv WebView.
		navDrawerState.setContentLayoutId(R.layout.local_content_webview);

		return navDrawerState;
	}
}
