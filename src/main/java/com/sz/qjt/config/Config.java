/*
 * Fixed paths under an app folder on external storage, built once at class load; AppPath ends with
 * a slash so names append directly.
 */
package com.sz.qjt.config;

import android.os.Environment;

public class Config {
	public static final String AppPath = Environment.getExternalStorageDirectory().getPath() + "/qjt/";
	public static final String Ser_CoachInfo = AppPath + "coachinfo.ser";
	public static final String ImgCachePath = AppPath + "imgcache/";
	public static final String PhotoSavePath = AppPath + "photo/";
	public static int sYear;
	public static int sMonth;
	public static int sDay;
}
