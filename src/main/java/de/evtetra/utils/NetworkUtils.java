/*
 * Network helpers that read connectivity state through Android system services. `getDownlinkSpeed`
 * returns the Wi-Fi link speed when Wi-Fi is connected and enabled; otherwise it returns a fixed
 * figure for the active mobile subtype. `appendDownlinkParam` adds that value to a request URL.
 */
package de.evtetra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import de.evtetra.application.GettingsApp;

public class NetworkUtils {
	
	/**
	 * Uses "?" if the URL has no query yet and "&" otherwise. For example, "/feed" on LTE becomes
	 * "/feed?downlinkMax=100.0".
	 */
	public static String appendDownlinkParam(Context context, String url) {
		if (!url.contains("?")) {
			url += "?" + "downlinkMax" + "=" + NetworkUtils.getDownlinkSpeed(context); 
		} else {
			url += "&" + "downlinkMax" + "=" + NetworkUtils.getDownlinkSpeed(context);
		}
		return url;
	}

	/**
	 * Returns 0 when there is no active network, no Wi-Fi info, or an unlisted subtype.
	 */
	public static double getDownlinkSpeed(Context context) {
		double downLinkSpeed = 0;

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Both checks must pass: Wi-Fi has to be reported as connected and also enabled.
		boolean wifi = isWifiConnected() && wifiManager.isWifiEnabled();

		if (wifi) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				downLinkSpeed = wifiInfo.getLinkSpeed();
			}
		} else {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null) {
				downLinkSpeed = getSpeedForNetworkType(info.getSubtype());
			}
		}

		return downLinkSpeed;
	}

	/**
	 * Maps a `TelephonyManager` network subtype to a fixed speed figure. Unknown and unlisted
	 * subtypes return 0.
	 */
	private static double getSpeedForNetworkType(int networkType) {
		double downlinkSpeed = 0;
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			downlinkSpeed = 0.05;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			downlinkSpeed = 0.23;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			downlinkSpeed = 0.384;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			downlinkSpeed = 1.1;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			downlinkSpeed = 0.7;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			downlinkSpeed = 1.4;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA: 
			downlinkSpeed = 7.2;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			downlinkSpeed = 7.2;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			downlinkSpeed = 14.4;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			downlinkSpeed = 25;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			downlinkSpeed = 5;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			downlinkSpeed = 100;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			downlinkSpeed = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			downlinkSpeed = 20;
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			downlinkSpeed = 0;
			break;
		}
		return downlinkSpeed;
	}
	
	/**
	 * Uses the application singleton's context rather than a caller's context, and returns false
	 * when the service or the Wi-Fi info is missing.
	 */
	public static boolean isWifiConnected() {
		boolean isWifi = false;

		ConnectivityManager connManager = (ConnectivityManager) GettingsApp
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = null;
		if (connManager != null) {
			wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		if (wifi == null) {
			isWifi = false;
		} else {

			// Check to see if Wi-Fi connectivity is available

			if (wifi.isConnected()) {
				isWifi = true;
			}
		}
		return isWifi;
	}

	/**
	 * A network that is still connecting also counts as available.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) GettingsApp
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

}
