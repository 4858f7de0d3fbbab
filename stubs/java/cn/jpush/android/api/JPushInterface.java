/*
 * Stand-in for the JPush client (the push service is not available here). init and setAlias work
 * locally: the alias is kept and answered with code 0. A custom message reaches the app as JPush
 * delivers one: a broadcast with ACTION_MESSAGE_RECEIVED and the body under EXTRA_MESSAGE.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static String sAlias = "";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		sAlias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	/**
	 * The alias that messages are now sent to.
	 */
	public static String getAlias() {
		return sAlias;
	}
}
