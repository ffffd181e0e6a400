/*
 * Holds a shared Context for the native side to ask whether an app is installed, and declares
 * native callbacks with no Java body. setContext must run first, since isAppInstalled hands that
 * static Context to AppUtils.
 */
package com.ixleria.nativetools;

import android.content.Context;

import com.ixleria.utils.AppUtils;

public class AndroidToolsForNative {
	
	private static Context context;

	public static void setContext(Context _context){
		context = _context;
	}

	/**
	 * @param packagename 包名
	 * @return 是否安装了该应用
	 */
	public static boolean isAppInstalled(String packagename){
		boolean bIsInstalled = false;
		// A null or empty package name returns false without calling AppUtils.
		if(packagename != null && packagename.length()>0){
			bIsInstalled = AppUtils.checkApkExist(context, packagename);
		}
		return bIsInstalled;
		
	}
	public native static void nativePlayMovieEnd();
	public native static void native360OrderBack(int order);
	public native static void nativeCloseApp();
	public native static void nativeCancleCloseApp();
	
}
