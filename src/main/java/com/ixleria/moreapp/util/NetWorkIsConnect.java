/*
 * Asks ConnectivityManager for the active network. Having none (null) counts as not connected, and
 * so does a network that exists but is not connected.
 */
package com.ixleria.moreapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkIsConnect {

	/**
	 * Whether a network is connected now.
	 */
	public static boolean theNetIsOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
