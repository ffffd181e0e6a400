/*
 * Stand-in for the Umeng analytics service (com.umeng.analytics.MobclickAgent), which is not
 * served here. It sends nothing: each call is logged and kept in calls, so that a run can read
 * what the app reported.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	/** Each call as "method:argument", oldest first. */
	public static final List<String> calls = new ArrayList<String>();

	private static void keep(String call) {
		Log.d("MobclickAgent", call);
		calls.add(call);
	}

	public static void updateOnlineConfig(Context context) {
		keep("updateOnlineConfig");
	}

	/**
	 * The Umeng SDK uses onResume and onPause to time each session, but here they only record the
	 * context's simple class name.
	 */
	public static void onResume(Context context) {
		keep("onResume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		keep("onPause:" + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		keep("onEvent:" + eventId);
	}

	public static void onEventBegin(Context context, String eventId) {
		keep("onEventBegin:" + eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		keep("onEventEnd:" + eventId);
	}
}
