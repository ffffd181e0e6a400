/*
 * Stand-in for the Umeng push service (com.umeng.message.PushAgent), which is not served here.
 * It receives no pushes: it keeps whether the app enabled push and reported its start.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static PushAgent instance;

	public boolean enabled;
	public boolean started;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * This only sets the flag, whereas the Umeng SDK would register the device for push here.
	 */
	public void enable() {
		Log.d("PushAgent", "enable");
		enabled = true;
	}

	public void onAppStart() {
		Log.d("PushAgent", "onAppStart");
		started = true;
	}
}
