/*
 * Drives the coach's earnings, cash-out and withdrawal-password screens end to end against the
 * test server. Each test logs in as a seeded coach and opens a screen through the main screen's
 * side menu: fromMenu is the shared entry, and gathering and managePsw build on it. Screens
 * started for a result are launched by hand from the recorded intent, and their results are passed
 * back with receiveResult. Checks cover both the text on screen and the server's stored state
 * afterwards.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.config.AppInfo;
import com.sz.qjt.uc.PayPswDialog;
import com.sz.qjt.uc.psw.GridPasswordView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GatheringActivityTest extends AppTestBase {
	/**
	 * Set by fromMenu to the main screen that acts as parent of the returned screen.
	 */
	private MainActivity main;

	/** Opens a screen from the side menu of the given coach's main screen. */
	private Activity fromMenu(String token, String tel, int row, Class<? extends Activity> screen) throws Exception {
		loggedIn(token, tel);
		main = start(MainActivity.class);
		// Waits for the profile request to fill AppInfo.mCoachMsg, which the cash-out refusals
		// later read, before the menu is used.
		waitFor(() -> AppInfo.mCoachMsg != null);
		click(main, R.id.menu_icon);
		ListView menu = main.findViewById(android.R.id.list);
		// row counts children of the menu list, where row 0 is the name header, so 2 reaches the
		// earnings screen and 4 reaches settings (see the table in MainActivityTest).
		click(menu.getChildAt(row).findViewById(R.id.menurow_layout));
		return next(main, screen);
	}

	private GatheringActivity gathering(String token, String tel) throws Exception {
		GatheringActivity gathering = (GatheringActivity) fromMenu(token, tel, 2, GatheringActivity.class);
		// The sum first shows the "￥0.0" placeholder, so a change means the balance has arrived; a
		// coach whose real balance is zero would not meet this wait.
		waitFor(() -> !text(gathering, R.id.sum).equals("￥0.0"));
		return gathering;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void showsBalanceAndPromotionCode() throws Exception {
		GatheringActivity gathering = gathering("seed-token-1", "13800000001");
		// Seed coach 1 has a balance of 500, shown with one decimal after the currency sign.
		assertEquals("￥500.0", text(gathering, R.id.sum));
		assertEquals("推广码：ZJL001", text(gathering, R.id.pro_code_tv));
	}

	@Test
	public void listsBills() throws Exception {
		GatheringActivity gathering = gathering("seed-token-1", "13800000001");
		click(gathering, R.id.bill);
		BillActivity bills = next(gathering, BillActivity.class);
		ListView list = bills.findViewById(R.id.bill_lv);
		waitFor(() -> list.getAdapter() != null);
		View first = row(list, 0), second = row(list, 1);
		assertEquals("使用优惠码收入", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("交易完成", ((TextView) first.findViewById(R.id.status_tv)).getText().toString());
		assertEquals("50", ((TextView) first.findViewById(R.id.amount)).getText().toString());
		// getCreatedFromResId tells which drawable resource the pay icon was made from, so Alipay
		// and WeChat rows can be told apart.
		assertEquals(R.drawable.icon_alipay, shadowOf(((android.widget.ImageView) first.findViewById(R.id.pay_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("学车消费", ((TextView) second.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("科目三", ((TextView) second.findViewById(R.id.subname)).getText().toString());
		// The expected time is read from reservation 106 on the server, so the seeded start time
		// is not repeated here.
		assertEquals(server.reservationState("106").getString("startTime"), ((TextView) second.findViewById(R.id.time_sub)).getText().toString());
		assertEquals(R.drawable.icon_wechat, shadowOf(((android.widget.ImageView) second.findViewById(R.id.pay_icon)).getDrawable()).getCreatedFromResId());
		((com.sz.qjt.bean.BillInfo) list.getAdapter().getItem(1)).mType = "1";
		View untitled = list.getAdapter().getView(1, first, list);
		assertEquals("", ((TextView) untitled.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void cashOutRefusalsBeforeTheForm() throws Exception {
		GatheringActivity gathering = gathering("seed-token-1", "13800000001");
		click(gathering, R.id.cashout);
		// Coach 1 has no withdrawal password, which is the first refusal; it is awaited, while the
		// two later refusals are read at once.
		waitForToast("请到“设置-密码管理”中设置提现密码");
		// A balance of "0" gives the no-amount refusal before any form opens.
		AppInfo.mCoachMsg.mBalance = "0";
		click(gathering, R.id.cashout);
		assertEquals("您还没有可提现的金额哦", ShadowToast.getTextOfLatestToast());
		// With no profile at all, the cash-out button refuses with the profile-failure message.
		AppInfo.mCoachMsg = null;
		click(gathering, R.id.cashout);
		assertEquals("教练信息获取失败，请稍后再来试试哦", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Taps confirm, which must raise a PayPswDialog, fills its six-digit grid and confirms; the
	 * caller waits for the resulting toast.
	 */
	private static void enterPassword(CashoutActivity cashout, String psw) {
		click(cashout, R.id.confirm);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PayPswDialog);
		((GridPasswordView) dialog.findViewById(R.id.password)).setPassword(psw);
		click(dialog.findViewById(R.id.confirm_btn));
	}

	@Test
	public void cashesOut() throws Exception {
		// Seed coach 5 has a balance of 300 and the withdrawal password 123456.
		GatheringActivity gathering = gathering("seed-token-5", "13800000005");
		click(gathering, R.id.cashout);
		waitForStart(gathering, CashoutActivity.class);
		// The balance reaches the form as a float extra under the key "Blance"; 0.01 allows for
		// float rounding.
		Intent intent = shadowOf(gathering).getNextStartedActivityForResult().intent;
		assertEquals(300f, intent.getFloatExtra("Blance", 0), 0.01);
		// Robolectric only records the start, so the form is launched by hand from the same
		// intent.
		CashoutActivity cashout = start(CashoutActivity.class, intent);
		click(cashout, R.id.confirm);
		// An empty amount is refused locally, so the toast can be read without waiting.
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(cashout, R.id.et_cashamount, "400");
		click(cashout, R.id.confirm);
		// 400 exceeds the balance of 300.
		assertEquals("提现金额不能超过余额", ShadowToast.getTextOfLatestToast());
		type(cashout, R.id.et_cashamount, "100");
		type(cashout, R.id.et_username, "li@example.com");
		click(cashout, R.id.cash_type_layout);
		// The pay-type chooser is run by hand; tapping WeChat sets its result, which is handed
		// back to the form as onActivityResult would.
		Intent choose = shadowOf(cashout).getNextStartedActivityForResult().intent;
		PayTypeChooseActivity payType = start(PayTypeChooseActivity.class, choose);
		click(payType, R.id.wechat_layout);
		shadowOf(cashout).receiveResult(choose, Activity.RESULT_OK, shadowOf(payType).getResultIntent());
		assertEquals("微信", text(cashout, R.id.pay_type_name));
		// A wrong password fails on the server and leaves the form open, so the correct one can be
		// tried in the same screen.
		enterPassword(cashout, "111111");
		waitForToast("提现失败，请检查提现密码和金额");
		enterPassword(cashout, "123456");
		waitForToast("提现成功");
		// Passing the form's result to the earnings screen makes it reload the balance: 300 - 100
		// = 200, shown as "￥200.0".
		shadowOf(gathering).receiveResult(intent, Activity.RESULT_OK, shadowOf(cashout).getResultIntent());
		waitFor(() -> text(gathering, R.id.sum).equals("￥200.0"));
		JSONArray bills = server.state.getJSONArray("bills");
		// The newest bill is the last element of the server's bill array.
		JSONObject bill = bills.getJSONObject(bills.length() - 1);
		assertEquals("4", bill.getString("type"));
		// Pay method "2" matches the WeChat choice made above; the amount is stored as "100.0".
		assertEquals("2", bill.getString("paymethod"));
		assertEquals("100.0", bill.getString("amount"));
	}

	private ManagePswActivity managePsw(String token, String tel) throws Exception {
		// Settings is menu row 4; password management is opened from it.
		SettingActivity setting = (SettingActivity) fromMenu(token, tel, 4, SettingActivity.class);
		click(setting, R.id.psw_manage);
		return next(setting, ManagePswActivity.class);
	}

	@Test
	public void setsAndChangesThePassword() throws Exception {
		ManagePswActivity manage = managePsw("seed-token-1", "13800000001");
		click(manage, R.id.modify_psw);
		waitForStart(manage, ModifyPswActivity.class);
		ModifyPswActivity modify = next(manage, ModifyPswActivity.class);
		// Coach 1 has no password yet, so the old-password field is hidden and only a new one is
		// asked for.
		assertEquals(View.GONE, modify.findViewById(R.id.old_psw_et).getVisibility());
		type(modify, R.id.new_psw_et, "654321");
		click(modify, R.id.confirm);
		waitForToast("设置成功");
		assertEquals("654321", server.coachState("13800000001").getString("password"));
		// Once a password exists, the same screen asks for the old one, and a wrong old value
		// "000000" is refused.
		click(manage, R.id.modify_psw);
		waitForStart(manage, ModifyPswActivity.class);
		ModifyPswActivity change = next(manage, ModifyPswActivity.class);
		type(change, R.id.old_psw_et, "000000");
		type(change, R.id.new_psw_et, "222222");
		click(change, R.id.confirm);
		waitForToast("原始密码错误");
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		ManagePswActivity manage = managePsw("seed-token-1", "13800000001");
		// A coach with no withdrawal password cannot reset one and is turned back with a toast.
		click(manage, R.id.forget_psw);
		waitForToast("您还没有设置提现密码哦");
		// Logging in again as coach 5, who has a password, opens a fresh main screen for the reset
		// path.
		manage = managePsw("seed-token-5", "13800000005");
		click(manage, R.id.forget_psw);
		waitForStart(manage, ForgetPswActivity.class);
		ForgetPswActivity forget = next(manage, ForgetPswActivity.class);
		click(forget, R.id.identifying_code_tv);
		// The code is read from what the server recorded, after the send request has landed.
		waitFor(() -> server.lastCode("13800000005") != null);
		type(forget, R.id.identifying_code_et, server.lastCode("13800000005"));
		click(forget, R.id.next_btn);
		Intent intent = shadowOf(forget).getNextStartedActivityForResult().intent;
		// The set-password screen is started for a result, so it is launched by hand from the
		// recorded intent.
		ForgetSetPswActivity set = start(ForgetSetPswActivity.class, intent);
		GridPasswordView psw = set.findViewById(R.id.psw_view);
		psw.setPassword("777777");
		click(set, R.id.btn);
		// The second entry "777778" differs from the first "777777" and is refused; the next
		// matching entry completes the reset without the first being typed again.
		psw.setPassword("777778");
		click(set, R.id.btn);
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		psw.setPassword("777777");
		click(set, R.id.btn);
		waitFor(set::isFinishing);
		// A RESULT_OK with no data from the set screen makes the forgot-password screen finish
		// too.
		shadowOf(forget).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(forget.isFinishing());
		assertEquals("777777", server.coachState("13800000005").getString("password"));
	}
}
