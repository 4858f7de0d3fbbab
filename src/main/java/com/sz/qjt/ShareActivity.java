/*
 * Builds a share text from the app name and a fixed line, and adds the promotion code when coach
 * data is loaded and the code is non-empty. It then opens the system chooser and finishes at once,
 * so the screen shows nothing of its own.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sz.qjt.config.AppInfo;

/**
 * Hands the app's text, with the coach's promotion code, to the system share sheet.
 */
public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getString(R.string.app_name) + "：学车找教练，约课更方便。";
		if (AppInfo.mCoachMsg != null && !AppInfo.mCoachMsg.mPromotionCode.equals("")) {
			text += "我的推广码：" + AppInfo.mCoachMsg.mPromotionCode;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "分享到"));
		finish();
	}
}
