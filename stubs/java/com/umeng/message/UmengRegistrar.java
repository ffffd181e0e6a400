/*
 * Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar). With no push service
 * here the device is never registered, so its registration id is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
