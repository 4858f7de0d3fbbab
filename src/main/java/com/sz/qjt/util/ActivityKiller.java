/*
 * addActivity and removeActivity keep a list of activities; exitActivityInList finishes each
 * listed one and then empties the list.
 */
package com.sz.qjt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that close together at sign-out.
 */
public class ActivityKiller {
	private static ActivityKiller sInstance;
	private List<Activity> mActivityList = new ArrayList<Activity>();

	public static synchronized ActivityKiller getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityKiller();
		}
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivityList.remove(activity);
	}

	public void exitActivityInList() {
		// A copy is looped over, so a finish that calls removeActivity does not change the list
		// during the loop.
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
