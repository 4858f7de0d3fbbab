/*
 * Text values are kept in one private preferences file named qjt; commit writes to disk before
 * setStringPreferences returns.
 */
package com.sz.qjt.util;

import android.content.Context;

public class SharedPreferencesUtil {
	private static final String NAME = "qjt";

	public static String getStringPreferences(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setStringPreferences(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
