/*
 * dip2px rounds to the nearest pixel; example: 10 dp at density 1.5 gives 10 × 1.5 + 0.5 = 15.5,
 * cut to 15.
 */
package com.sz.qjt.util;

import android.content.Context;

public class ScreenUtil {
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
