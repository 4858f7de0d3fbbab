/*
 * Shows a toast at a position the caller chooses; Short_Show is the short duration to pass in.
 */
package com.sz.qjt.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static int Short_Show = Toast.LENGTH_SHORT;

	public static void showToast(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, msg, duration);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}
}
