/*
 * Two static helpers: one checks external storage and one computes an MD5 hex digest.
 */
package com.ixleria.moreapp.util;

import android.os.Environment;

import java.security.MessageDigest;

public class CommonUtil {

	/**
	 * Whether external storage is mounted and can be written.
	 */
	public static boolean getExternalStorageState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff" and every
				// byte gives exactly two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked failures, such as a missing MD5 or UTF-8, become unchecked, so callers need
			// no try block.
			throw new RuntimeException(e);
		}
	}
}
