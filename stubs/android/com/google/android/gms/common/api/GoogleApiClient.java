// Stand-in for Google Play services' GoogleApiClient (the device's Play services can't be had
// here): the stand-in services are always present, so connect() always succeeds. As with the real
// client, the connection completes later on the main thread, where onConnected is called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private static final int DISCONNECTED = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> callbacks;
	private int state = DISCONNECTED;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		/**
		 * Never called here; the real client calls it when its service connection is lost.
		 */
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		/**
		 * Not kept: connecting to the stand-in services never fails.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		/**
		 * This builds even with no API added, which the real builder rejects.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(context, apis, callbacks);
		}
	}

	private GoogleApiClient(Context context, List<Api> apis, List<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.apis = new ArrayList<Api>(apis);
		this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Does nothing while connecting or connected.
	 */
	public synchronized void connect() {
		if (state == DISCONNECTED) {
			state = CONNECTING;
			handler.post(new ConnectTask());
		}
	}

	/**
	 * A connection still under way is dropped; its onConnected is not called.
	 */
	public synchronized void disconnect() {
		state = DISCONNECTED;
	}

	public synchronized boolean isConnected() {
		return state == CONNECTED;
	}

	public synchronized boolean hasConnectedApi(Api api) {
		return state == CONNECTED && apis.contains(api);
	}

	private class ConnectTask implements Runnable {
		@Override
		public void run() {
			synchronized (GoogleApiClient.this) {
				if (state != CONNECTING) {
					return;
				}
				state = CONNECTED;
			}
			for (ConnectionCallbacks callback : callbacks) {
				callback.onConnected(null);
			}
		}
	}
}
