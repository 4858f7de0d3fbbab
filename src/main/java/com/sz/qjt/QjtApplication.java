package com.sz.qjt;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.ScreenUtil;

/**
 * Where the app starts: every screen finds the image loader ready and the screen width known.
 */
public class QjtApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		AppInfo.mScreenWidth = ScreenUtil.getScreenWidth(this);
	}
}
