/*
 * Listens for connectivity broadcasts and records whether Wi-Fi or mobile data is connected. The
 * result goes into the shared MyApplicationClass.networkStatus field as "online" or "offline", and
 * each change is logged through GeneralUtility.logInfo.
 */
package com.melrarix.concorderp.utility_classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityCheck extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		context.getSharedPreferences("MySharedpreferences",
				Context.MODE_PRIVATE);
		// Offline only when Wi-Fi is down and mobile data is either absent or down. getNetworkInfo
		// returns null for a network type the device does not support, which the mobile null check
		// covers.
		if (!wifiNetwork.isConnected() && (mobileNetwork == null || !mobileNetwork.isConnected())) {
			MyApplicationClass.networkStatus = "offline";
			GeneralUtility.logInfo("disConnected");
		} else {
			MyApplicationClass.networkStatus = "online";
			GeneralUtility.logInfo("Connected");
		}
	}
}
