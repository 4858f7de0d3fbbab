/*
 * Sorts in place and returns the same list. Times compare as text, so newest-first holds only if
 * every releaseTime has the same fixed-width format.
 */
package com.sz.qjt.util;

import com.sz.qjt.bean.PushMsg;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {
	/**
	 * Newest release time first.
	 */
	public static List<PushMsg> sortByReleaseTime(List<PushMsg> list) {
		Collections.sort(list, new Comparator<PushMsg>() {
			@Override
			public int compare(PushMsg a, PushMsg b) {
				return b.releaseTime.compareTo(a.releaseTime);
			}
		});
		return list;
	}
}
