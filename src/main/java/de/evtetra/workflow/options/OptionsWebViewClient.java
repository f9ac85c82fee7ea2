/*
 * Keeps navigation inside the options screen's web view and redirects certain pages to one fixed
 * page. Links whose lowercase form contains either of two marker strings load that page instead;
 * other links load unchanged. When a page finishes, the web view is shown, the progress bar is
 * hidden, and a URL containing close_popup sends the view back to the fixed page.
 */
package de.evtetra.workflow.options;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class OptionsWebViewClient extends WebViewClient
{
	final OptionsILikeActivity activity;

	OptionsWebViewClient(OptionsILikeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.toLowerCase(Locale.getDefault()).contains("connect_to_external_page_widget_loggedin"))
		{
			view.loadUrl("https://www.facebook.com/examplebrandpage");
		}
		else if (url.toLowerCase(Locale.getDefault()).contains("presentedgecommentdialog"))
		{
			view.loadUrl("https://www.facebook.com/examplebrandpage");
		}
		else
		{
			view.loadUrl(url);
		}
		// Returning true tells the WebView that the app handled the URL itself.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		activity.webView.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		if (url.contains("close_popup"))
		{
			activity.webView.loadUrl("https://www.facebook.com/examplebrandpage");
		}
	}
}
