// Stand-in for Google Play services' PendingResult (the device's Play services can't be had here):
// the stand-in services finish each call at once, so the result is known when this is made; it
// reaches the callback on the main thread, after the calling code has returned, as a result from
// the real services would.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		HANDLER.post(new Delivery<R>(callback, result));
	}

	private static class Delivery<R extends Result> implements Runnable {
		private final ResultCallback<? super R> callback;
		private final R result;

		Delivery(ResultCallback<? super R> callback, R result) {
			this.callback = callback;
			this.result = result;
		}

		@Override
		public void run() {
			callback.onResult(result);
		}
	}
}
