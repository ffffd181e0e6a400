/*
 * Wraps android.util.Log with a per-call flag and a global priority threshold. Each level has
 * three overloads: an explicit flag, a tag string, or a class whose name becomes the tag. The last
 * two forward the shared DEBUG flag to the first.
 */
package com.ixleria.moreapp.util;

import android.util.Log;

public class LOG {

	/**
	 * A call passes when its priority is at most LEVEL. At Log.ERROR, VERBOSE (2) through ERROR
	 * (6) all pass. Log.INFO (4) would let VERBOSE, DEBUG and INFO through and drop WARN and
	 * ERROR.
	 */
	private static int LEVEL = Log.ERROR;
	/**
	 * Master switch only for the overloads without a flag; a caller passing its own boolean
	 * bypasses it.
	 */
	private static boolean DEBUG = true;

	public static void v(boolean bBoolean, String TAG, String MSG) {
		// Both the flag and the level check must pass, so setting LEVEL below Log.VERBOSE silences
		// every method.
		if (bBoolean && LEVEL >= Log.VERBOSE) {
			Log.v(TAG, MSG);
		}
	}

	public static void v(String TAG, String MSG) {
		v(DEBUG, TAG, MSG);
	}

	public static <T> void v(Class<T> cls, String MSG) {
		v(DEBUG, cls.getName(), MSG);
	}

	public static void d(boolean bBoolean, String TAG, String MSG) {
		if (bBoolean && LEVEL >= Log.DEBUG) {
			Log.d(TAG, MSG);
		}
	}

	public static void d(String TAG, String MSG) {
		d(DEBUG, TAG, MSG);
	}

	public static <T> void d(Class<T> cls, String MSG) {
		d(DEBUG, cls.getName(), MSG);
	}

	public static void i(boolean bBoolean, String TAG, String MSG) {
		if (bBoolean && LEVEL >= Log.INFO) {
			Log.i(TAG, MSG);
		}
	}

	public static void i(String TAG, String MSG) {
		i(DEBUG, TAG, MSG);
	}

	public static <T> void i(Class<T> cls, String MSG) {
		i(DEBUG, cls.getName(), MSG);
	}

	public static void w(boolean bBoolean, String TAG, String MSG) {
		if (bBoolean && LEVEL >= Log.WARN) {
			Log.w(TAG, MSG);
		}
	}

	public static void w(String TAG, String MSG) {
		w(DEBUG, TAG, MSG);
	}

	public static <T> void w(Class<T> cls, String MSG) {
		w(DEBUG, cls.getName(), MSG);
	}

	public static void e(boolean bBoolean, String TAG, String MSG) {
		if (bBoolean && LEVEL >= Log.ERROR) {
			Log.e(TAG, MSG);
		}
	}

	public static void e(String TAG, String MSG) {
		e(DEBUG, TAG, MSG);
	}

	public static <T> void e(Class<T> cls, String MSG) {
		e(DEBUG, cls.getName(), MSG);
	}
}
