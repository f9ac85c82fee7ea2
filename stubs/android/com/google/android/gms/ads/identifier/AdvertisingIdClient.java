// Stand-in for Google Play services' advertising id (the device's Play services and its ad id
// can't be had here): the id is a random UUID made once per process. The real call blocks, so
// this one too refuses to run on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.util.UUID;

public final class AdvertisingIdClient {
	private static final String ID = UUID.randomUUID().toString();

	private AdvertisingIdClient() {
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Declares none of the SDK call's checked exceptions, such as IOException.
	 */
	public static Info getAdvertisingIdInfo(Context context) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		return new Info(ID);
	}
}
