/*
 * Static fields shared by every screen hold the token, phone, coach record, main screen context,
 * screen width, city and subject list; clearData resets all of them except the screen width.
 */
package com.sz.qjt.config;

import android.content.Context;

import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.bean.Subject;

import java.util.List;

/**
 * What the running app knows of the logged-in coach.
 */
public class AppInfo {
	public static String mTokenId = "";
	public static String mTel = "";
	public static CoachMsg mCoachMsg;
	public static Context mMainActivityContext;
	public static int mScreenWidth;
	public static String mCityId = "";
	public static List<Subject> mAppSubList;

	public static void clearData() {
		mTokenId = "";
		mTel = "";
		mCoachMsg = null;
		mMainActivityContext = null;
		mCityId = "";
		mAppSubList = null;
	}
}
