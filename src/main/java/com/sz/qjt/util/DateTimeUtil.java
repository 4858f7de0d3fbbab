/*
 * Each helper builds a new SimpleDateFormat or Calendar with the Chinese locale on every call, so
 * no formatter is shared between calls. Callers supply the patterns.
 */
package com.sz.qjt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateTimeUtil {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1; so index 0
	 * is Sunday.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public static Date getCurrentDateObject() {
		return new Date();
	}

	public static String getCurrentDateTimeString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getOffsetDayDate(Date date, int days, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding days rolls over month and year ends, and a negative count goes back; example: 30
		// January plus 3 gives 2 February.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * The day of the week: style 0 gives "星期一", style 1 gives "周一".
	 */
	public static String getWeek(Date date, int style) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return (style == 0 ? "星期" : "周") + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The date, or null when the text does not match the pattern.
	 */
	public static Date strToDate(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String longToString(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * The whole hours between two times, under "Hour".
	 */
	public static Map<String, Long> getTimeSpace(long start, long end) {
		Map<String, Long> map = new HashMap<String, Long>();
		// The order of the two times does not matter, and partial hours are dropped; example:
		// 5,400,000 ms apart is 1.5 hours, which gives 1.
		map.put("Hour", Math.abs(end - start) / (60 * 60 * 1000));
		return map;
	}
}
