/*
 * Tests the coach's profile screen and the screens it opens: showing fields, changing sex, head
 * image, real name and ID number, the rating breakdown and signing out. openProfile reaches the
 * profile the way a coach does, from the menu's head image on the main screen, and waits until the
 * course list has loaded. Each edit is checked on screen, on the server and, where relevant, in
 * the cached profile file.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.util.SerializeManager;
import com.sz.qjt.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

public class MyMsgActivityTest extends AppTestBase {
	/**
	 * Kept so signing out can be shown to finish the main screen as well.
	 */
	private MainActivity main;

	/** Opens the profile from the menu's head image, as the coach does. */
	private MyMsgActivity openProfile() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		main = start(MainActivity.class);
		waitFor(() -> AppInfo.mCoachMsg != null);
		click(main, R.id.menu_icon);
		click(main.getSlidingMenu().findViewById(R.id.menuhead_icon_img));
		MyMsgActivity profile = next(main, MyMsgActivity.class);
		// Coach 1 teaches two courses joined by a comma, so the comma marks that they have loaded;
		// a one-course coach would not meet this wait.
		waitFor(() -> text(profile, R.id.teachcource_tv).contains(","));
		return profile;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfile() throws Exception {
		MyMsgActivity profile = openProfile();
		assertEquals("1", text(profile, R.id.user_id));
		assertEquals("13800000001", text(profile, R.id.phone));
		// Years get a " 年" suffix, and the 4.5 score appears both as text and as the rating bar
		// value.
		assertEquals("8 年", text(profile, R.id.teachyear_tv));
		assertEquals("(4.5分)", text(profile, R.id.score_tv));
		assertEquals(4.5f, ((RatingBar) profile.findViewById(R.id.ratingbar)).getRating(), 0.01);
		assertEquals("张教练", text(profile, R.id.realname_tv));
		assertEquals("440301198001011234", text(profile, R.id.idenCode_tv));
		assertEquals("男", text(profile, R.id.sex_tv));
		assertEquals("科目二,陪驾", text(profile, R.id.teachcource_tv));
		loggedIn("seed-token-5", "13800000005");
		// Coach 5 has one course, so the wait matches the exact text instead of a comma.
		MyMsgActivity single = start(MyMsgActivity.class);
		waitFor(() -> text(single, R.id.teachcource_tv).equals("科目三"));
	}

	@Test
	public void changesSex() throws Exception {
		MyMsgActivity profile = openProfile();
		click(profile, R.id.sex);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The second choice in the dialog stores gender "2" on the server and in the cached
		// profile, and shows as female.
		click(((ViewGroup) dialog.findViewById(R.id.single_choose_dialog_content_layout)).getChildAt(1));
		click(dialog.findViewById(R.id.single_choose_dialog_confirm));
		waitForToast("修改成功");
		assertEquals("2", server.coachState("13800000001").getString("gender"));
		assertEquals("2", ((CoachMsg) SerializeManager.loadFile(Config.Ser_CoachInfo)).mSex);
		assertEquals("女", text(profile, R.id.sex_tv));
	}

	/** Picks a picture file through the dialog's gallery choice. */
	private static void pickFromGallery(Activity activity) throws Exception {
		click(activity, R.id.head_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A real 20 by 20 PNG in the cache directory is returned as the gallery result, so the
		// upload has a readable file.
		File file = new File(activity.getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void changesHeadImage() throws Exception {
		MyMsgActivity profile = openProfile();
		pickFromGallery(profile);
		waitForToast("修改头像成功");
		String url = server.coachState("13800000001").getString("imageUrl");
		// The server stores uploads under its /files/ path, and the new URL is copied into
		// AppInfo.mCoachMsg.
		assertTrue(url.startsWith(server.url() + "/files/"));
		assertEquals(url, AppInfo.mCoachMsg.mImgUrl);
		// With the server stopped, the same upload fails with its own toast.
		server.stop();
		pickFromGallery(profile);
		waitForToast("修改头像失败");
	}

	@Test
	public void headWaitsForTheProfile() throws Exception {
		loggedIn("no-such-token", "13800000001");
		MyMsgActivity profile = start(MyMsgActivity.class);
		// The unknown token makes the profile load fail; the toast marks that the attempt is over.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		int shown = ShadowDialog.getShownDialogs().size();
		click(profile, R.id.head_layout);
		// Without a profile, tapping the head opens no picture dialog, so the dialog count is
		// unchanged.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void changesNameAndIdNumber() throws Exception {
		MyMsgActivity profile = openProfile();
		click(profile, R.id.realname);
		ModifyTruthNameActivity name = next(profile, ModifyTruthNameActivity.class);
		((EditText) name.findViewById(R.id.et)).setText("");
		// An empty name is refused locally; a valid one updates the profile screen and the server
		// and finishes the edit screen.
		click(name, R.id.confirm);
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.et)).setText("赵教练");
		click(name, R.id.confirm);
		waitFor(() -> text(profile, R.id.realname_tv).equals("赵教练"));
		assertTrue(name.isFinishing());
		assertEquals("赵教练", server.coachState("13800000001").getString("realName"));
		click(profile, R.id.idenCode);
		ModifyIdenCodeActivity iden = next(profile, ModifyIdenCodeActivity.class);
		((EditText) iden.findViewById(R.id.et)).setText("44030119");
		// An eight-digit ID number is refused; an eighteen-digit one is accepted.
		click(iden, R.id.confirm);
		assertEquals("请正确身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) iden.findViewById(R.id.et)).setText("440301199001019999");
		click(iden, R.id.confirm);
		waitFor(() -> text(profile, R.id.idenCode_tv).equals("440301199001019999"));
	}

	private static String percents(GradeActivity grade) {
		// Joins the three percentages so a whole breakdown is compared in one assert.
		return text(grade, R.id.good_percent) + text(grade, R.id.mid_percent) + text(grade, R.id.bad_percent);
	}

	@Test
	public void ratingCountsByPeriod() throws Exception {
		MyMsgActivity profile = openProfile();
		click(profile, R.id.myscore);
		GradeActivity grade = next(profile, GradeActivity.class);
		waitFor(() -> text(grade, R.id.good_num).equals("3人评价"));
		// Three good ratings at 60% means five in all, so one mid and one bad rating make 20%
		// each; the progress bar holds the same 60.
		assertEquals("60%20%20%", percents(grade));
		assertEquals(60, ((ProgressBar) grade.findViewById(R.id.good_pb)).getProgress());
		click(grade, R.id.curr_one_month);
		// The one-month and three-month buttons reload the breakdown for that period: 50/50/0 and
		// 50/25/25.
		waitFor(() -> percents(grade).equals("50%50%0%"));
		click(grade, R.id.curr_three_month);
		waitFor(() -> percents(grade).equals("50%25%25%"));
	}

	@Test
	public void ratingWithoutCommentsIsAllZero() throws Exception {
		loggedIn("seed-token-5", "13800000005");
		GradeActivity grade = start(GradeActivity.class);
		waitFor(() -> text(grade, R.id.good_num).equals("0人评价"));
		// With no comments, every share shows 0%.
		assertEquals("0%0%0%", percents(grade));
	}

	@Test
	public void signOutClearsTheLogin() throws Exception {
		MyMsgActivity profile = openProfile();
		click(profile, R.id.exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否退出当前账户?", ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString());
		click(dialog.findViewById(R.id.dialog_right));
		// Confirming clears the saved TokenId, the in-memory profile, the cached profile file and
		// the push alias, and finishes both the profile and main screens.
		assertEquals("", SharedPreferencesUtil.getStringPreferences(profile, "TokenId", ""));
		assertNull(AppInfo.mCoachMsg);
		assertFalse(new File(Config.Ser_CoachInfo).exists());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(profile.isFinishing());
		assertTrue(main.isFinishing());
		// With the login cleared, the launcher stays open instead of going on to the main screen.
		LoginDefaultActivity launcher = start(LoginDefaultActivity.class);
		assertFalse(launcher.isFinishing());
	}
}
