/*
 * Fetches the device's advertising ID from Play services on a background thread and shows it in
 * the debug screen's advertiser-ID text view; any failure is only logged.
 */
package de.evtetra.workflow.options;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdTask implements Runnable
{
	final DebugTesterActivity activity;

	AdvertisingIdTask(DebugTesterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			// This call blocks and must not run on the main thread, which is why the lookup lives
			// in a Runnable and only the view update is posted back.
			final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
			// Views may only be changed on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.advertiserIdTextView.setText(advertisingIdInfo.getId());
				}
			});
		}
		catch (Exception e) {
			Log.e(DebugTesterActivity.TAG, e.getMessage(), e);
		}
	}
}
