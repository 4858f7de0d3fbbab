package com.sz.qjt.util;

import java.util.regex.Pattern;

public class MatchUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final String[] STATUS = { "预约成功", "已确认", "待支付", "已支付", "已评价", "已取消" };

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * The text of a reservation status, "" for an unknown one.
	 */
	public static String matchStatus(int status) {
		return status >= 0 && status < STATUS.length ? STATUS[status] : "";
	}
}
