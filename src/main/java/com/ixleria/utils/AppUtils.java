/*
 * Checks whether a package is installed by asking PackageManager for its ApplicationInfo.
 * NameNotFoundException means the package is absent.
 */
package com.ixleria.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * @return 该包名的应用是否已安装
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// Flags 0 request no extra data, since only the lookup's success matters.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
