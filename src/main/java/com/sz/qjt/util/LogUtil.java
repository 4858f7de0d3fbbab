/*
 * Debug logging that writes only while isDebug is true; a null message is logged as "null".
 */
package com.sz.qjt.util;

import android.util.Log;

public class LogUtil {
	public static boolean isDebug = true;

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg + "");
		}
	}
}
