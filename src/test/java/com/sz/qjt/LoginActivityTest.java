/*
 * Drives the login and registration screens through the SMS-code flow against the test server.
 * sendCode types a phone number, taps the code button and waits for the countdown; login then
 * types the code the server recorded and confirms. Outcomes are checked per seeded coach state:
 * approved, lacking qualifications, in review or rejected, plus input refusals and the back
 * button.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.qjt.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class LoginActivityTest extends AppTestBase {
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for a code on the screen and waits for the countdown, as the coach sees it. */
	private void sendCode(Activity activity, int phoneId, int buttonId, String tel) throws Exception {
		type(activity, phoneId, tel);
		click(activity, buttonId);
		// The button text becomes a number of seconds such as "60s" only once the countdown
		// starts, so matching \d+s marks the request as sent.
		waitFor(() -> ((TextView) activity.findViewById(buttonId)).getText().toString().matches("\\d+s"));
	}

	private LoginActivity login(String tel) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		sendCode(login, R.id.login_phone_et, R.id.login_identifying_code_tv, tel);
		// server.lastCode is only set after sendCode, so the order of these two steps is needed.
		type(login, R.id.login_identifying_code_et, server.lastCode(tel));
		click(login, R.id.login_confirm_btn);
		return login;
	}

	@Test
	public void sendCodeCountsDownAndIgnoresTaps() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		sendCode(login, R.id.login_phone_et, R.id.login_identifying_code_tv, "13800000001");
		String first = server.lastCode("13800000001");
		// Codes are six characters long.
		assertEquals(6, first.length());
		// A tap during the countdown must not request a new code; the 300 ms sleep gives any stray
		// request time to reach the server before the compare.
		click(login, R.id.login_identifying_code_tv);
		Thread.sleep(300);
		assertEquals(first, server.lastCode("13800000001"));
		RegActivity reg = start(RegActivity.class);
		type(reg, R.id.phone_et, "13800000001");
		// A second request for the same number, made from the registration screen, is refused
		// while the first code is fresh.
		click(reg, R.id.identifying_code_tv);
		waitForToast("休息一会,稍后再试");
	}

	@Test
	public void badPhoneSendsNothing() {
		LoginActivity login = start(LoginActivity.class);
		// "1234" fails the phone format check, so the refusal is synchronous and no code is
		// recorded.
		type(login, R.id.login_phone_et, "1234");
		click(login, R.id.login_identifying_code_tv);
		assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastCode("1234"));
	}

	@Test
	public void registerOpensQualificationUpload() throws Exception {
		RegActivity reg = start(RegActivity.class);
		sendCode(reg, R.id.phone_et, R.id.identifying_code_tv, "13700000000");
		type(reg, R.id.identifying_code_et, server.lastCode("13700000000"));
		click(reg, R.id.next_btn);
		waitForStart(reg, UploadQualificationActivity.class);
		Intent intent = shadowOf(reg).getNextStartedActivity();
		assertEquals(UploadQualificationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("13700000000", intent.getStringExtra("Tel"));
		// Registering creates the coach on the server in state "new", and the upload screen gets
		// the number in the "Tel" extra.
		assertEquals("new", server.coachState("13700000000").getString("state"));
	}

	@Test
	public void registerRefusals() throws Exception {
		RegActivity reg = start(RegActivity.class);
		// Coach 1 already exists, so registration is refused before the code is checked.
		type(reg, R.id.phone_et, "13800000001");
		type(reg, R.id.identifying_code_et, "123456");
		click(reg, R.id.next_btn);
		waitForToast("该手机号码已存在,您可直接登录");
		type(reg, R.id.phone_et, "13700000000");
		// 13700000000 has no code issued, so "123456" is wrong.
		click(reg, R.id.next_btn);
		waitForToast("验证码输入错误");
		// Replacing the stored entry for the number with this pair makes the same "123456" count
		// as out of date.
		server.codes.put("13700000000", new String[] { "123456", "0" });
		click(reg, R.id.next_btn);
		waitForToast("验证码已过时");
		// A five-digit code is refused locally, so the toast is read without waiting.
		type(reg, R.id.identifying_code_et, "12345");
		click(reg, R.id.next_btn);
		assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void approvedCoachLandsOnMainScreen() throws Exception {
		LoginActivity login = login("13800000001");
		waitForStart(login, MainActivity.class);
		next(login, MainActivity.class);
		// A successful login finishes the login screen and saves Tel and a non-empty TokenId in
		// shared preferences.
		assertTrue(login.isFinishing());
		assertEquals("13800000001", SharedPreferencesUtil.getStringPreferences(login, "Tel", ""));
		assertFalse(SharedPreferencesUtil.getStringPreferences(login, "TokenId", "").equals(""));
	}

	@Test
	public void coachWithoutQualificationsIsSentToUpload() throws Exception {
		LoginActivity login = login("13800000004");
		waitForToast("请先上传资质");
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(UploadQualificationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("13800000004", intent.getStringExtra("Tel"));
		// Sending the coach to the qualification upload keeps the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void coachInReviewOrRejectedIsRefused() throws Exception {
		// login is called on a fresh screen each time; coaches 2 and 3 are in review and rejected.
		login("13800000002");
		waitForToast("资料审批中");
		login("13800000003");
		waitForToast("您的资料审核没通过");
	}

	@Test
	public void backReturnsToLauncher() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_back_layout);
		// Back returns to the launcher screen and finishes the login screen.
		next(login, LoginDefaultActivity.class);
		assertTrue(login.isFinishing());
	}
}
