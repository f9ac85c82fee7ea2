/*
 * Shows the bundled privacy policy in a transparent WebView and passes clicks on a text view in
 * the layout to PrivacyPolicyListener.
 */
package de.evtetra.workflow.options;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

public class PrivacyPolicyActivity extends NaviDrawerActivity {

	@Override
	protected TrackingPage getTrackingPage() {
		return null;
	}


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle( getString(R.string.datenschutz) );

		WebView wv = (WebView) findViewById( R.id.wv );

		// setLayerType exists only from API 11, hence the check and the NewApi suppression.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		wv.setBackgroundColor(Color.TRANSPARENT);

		wv.loadUrl("file:///android_asset/datenschutz.html");

		TextView tv = (TextView) findViewById( R.id.showOpenSourceLicensesTV );
		// The text view must exist in private_privacy_layout, since it is used without a null
		// check; the listener receives this activity.
		tv.setOnClickListener( new PrivacyPolicyListener(this) );

	}


	@Override
	protected NavDrawerState createNavConfig()
	{
		NavDrawerState navDrawerState = new NavDrawerState();
		navDrawerState.setContentLayoutId(R.layout.private_privacy_layout);

		return navDrawerState;
	}
}
