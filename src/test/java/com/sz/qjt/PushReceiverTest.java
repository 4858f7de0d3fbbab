/*
 * Robolectric tests of push message handling and of the settings and share screens. push sends the
 * JPush message-received broadcast, limited to this package and carrying the body as an extra,
 * then idles the main looper so the manifest receiver runs. The tests read posted notifications
 * from the shadow NotificationManager, plus the message dialog on the main screen and the message
 * center list. Messages are listed for the coach logged in when they arrived. Bodies that are not
 * valid messages must leave no notification, dialog or stored entry.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.config.AppInfo;
import com.sz.qjt.receiver.PushReceiver;
import com.sz.qjt.uc.PushMsgDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class PushReceiverTest extends AppTestBase {
	/**
	 * The msg has two %s slots. The expected notification text fills the first with name and the
	 * second with time, a space and subname.
	 */
	private static final String TYPE3 = "{\"code\":\"0\",\"data\":{\"type\":\"3\",\"msg\":\"学员%s预约了%s\",\"time\":\"2026-12-20 09:00\","
			+ "\"subname\":\"科目二\",\"name\":\"李明\",\"reservationId\":\"101\"}}";
	/**
	 * A type 1 body carries its text in msg alone, with no name or reservation.
	 */
	private static final String TYPE1 = "{\"code\":\"0\",\"data\":{\"type\":\"1\",\"msg\":\"系统通知\",\"time\":\"2026-12-21 10:00\"}}";

	/** Delivers a custom message as the JPush client does: a broadcast to the manifest's receiver. */
	private static void push(String body) {
		RuntimeEnvironment.getApplication().sendBroadcast(message(body));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Intent message(String body) {
		return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.sz.qjt")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, body);
	}

	private static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private MainActivity openMain() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		MainActivity main = start(MainActivity.class);
		// Waiting for coach info means the alias and dialog checks run after the main screen has
		// its coach data.
		waitFor(() -> AppInfo.mCoachMsg != null);
		return main;
	}

	@Test
	public void messageIsStoredNotifiedAndShownOnTheMainScreen() throws Exception {
		MainActivity main = openMain();
		assertEquals("13800000001", JPushInterface.getAlias());
		push(TYPE3);
		Notification notification = notifications().get(0);
		assertEquals("学员李明预约了2026-12-20 09:00 科目二", shadowOf(notification).getContentText().toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		PushMsgDialog dialog = (PushMsgDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.msg_lv);
		assertEquals(1, list.getAdapter().getCount());
		// The system makes a new receiver for each broadcast to a receiver in the manifest.
		new PushReceiver().onReceive(main, message(TYPE1));
		assertEquals(2, notifications().size());
		// The same dialog's list grows to two with the newest message first, since row 0 holds the
		// type 1 text.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("系统通知", ((TextView) row(list, 0).findViewById(R.id.content_tv)).getText().toString());
		// Tapping a message must close the dialog and open the message center.
		list.performItemClick(row(list, 0), 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(MsgCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageCenterListsOnlyTheCoachsMessages() throws Exception {
		// The type 1 message arrives while another coach is logged in, so after switching back
		// only the type 3 message is listed.
		loggedIn("seed-token-5", "13800000005");
		push(TYPE1);
		loggedIn("seed-token-1", "13800000001");
		push(TYPE3);
		MsgCenterActivity center = start(MsgCenterActivity.class);
		ListView list = center.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("学员李明预约了2026-12-20 09:00 科目二", ((TextView) row(list, 0).findViewById(R.id.content_tv)).getText().toString());
		// An open message center picks up a new push without restarting and puts it at the top.
		push(TYPE1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("系统通知", ((TextView) row(list, 0).findViewById(R.id.content_tv)).getText().toString());
	}

	@Test
	public void bodyThatIsNoMessageIsDropped() throws Exception {
		openMain();
		// Both a body that is not JSON and one whose code is not 0 must be dropped.
		push("not json");
		push("{\"code\":\"1\",\"data\":{\"type\":\"1\",\"msg\":\"x\"}}");
		assertTrue(notifications().isEmpty());
		// This passes if no dialog was shown at all or the latest one is of another kind.
		assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof PushMsgDialog));
		MsgCenterActivity center = start(MsgCenterActivity.class);
		assertEquals(0, ((ListView) center.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.submit);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) setting.findViewById(R.id.et)).setText("希望增加夜间时段");
		click(setting, R.id.submit);
		waitForToast("提交成功");
		// The server records the feedback text with a 1: prefix.
		assertEquals("1:希望增加夜间时段", server.feedback.get(0));
	}

	@Test
	public void shareSheetGetsThePromotionCode() throws Exception {
		MainActivity main = openMain();
		Activity share = start(ShareActivity.class);
		// The share screen only hands off a chooser wrapping a send intent whose text carries the
		// coach's promotion code, then finishes.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ZJL001"));
		assertTrue(share.isFinishing());
	}
}
