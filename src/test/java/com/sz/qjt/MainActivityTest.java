/*
 * Tests the coach's main screen: fetching, caching and showing the profile, the side menu, today's
 * reservation list grouped by time of day, the date bar and all-orders view, release, row actions
 * and the back key. openMain logs in as seed coach 1 and waits until both the reservation adapter
 * and AppInfo.mCoachMsg are set, since the tests read both. Profile failures are tested by logging
 * in with a token the server does not know.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.bean.CoachReservationParent;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.uc.PinnedHeaderListView;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.util.SerializeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MainActivityTest extends AppTestBase {
	/**
	 * Shared with menuName, which reads the menu header of this screen.
	 */
	private MainActivity main;

	private MainActivity openMain() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		main = start(MainActivity.class);
		ListView list = main.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && AppInfo.mCoachMsg != null);
		return main;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String menuName() {
		// Row 0 of the menu list is the header that shows the coach's name.
		return text(row(main.findViewById(android.R.id.list), 0), R.id.menuhead_nick_tv);
	}

	@Test
	public void profileIsFetchedKeptAndShownInMenu() throws Exception {
		openMain();
		assertEquals("张教练", AppInfo.mCoachMsg.mRealName);
		// The fetched profile is also serialized to Config.Ser_CoachInfo, which later serves when
		// the server fails.
		assertEquals("张教练", ((CoachMsg) SerializeManager.loadFile(Config.Ser_CoachInfo)).mRealName);
		assertEquals("张教练", menuName());
		click(main, R.id.menu_icon);
		server.coachState("13800000001").put("realName", "张志明");
		// Renaming on the server and opening the profile screen makes it fetch again and update
		// AppInfo.mCoachMsg.
		start(MyMsgActivity.class);
		waitFor(() -> AppInfo.mCoachMsg.mRealName.equals("张志明"));
		ArrayList<View> names = new ArrayList<View>();
		((ListView) main.findViewById(android.R.id.list)).getChildAt(0).findViewsWithText(names, "张", View.FIND_VIEWS_WITH_TEXT);
		// Only one view in the header still contains the surname, and it holds the new name, so
		// the old name was replaced and not left beside it.
		assertEquals(1, names.size());
		assertEquals("张志明", ((TextView) names.get(0)).getText().toString());
	}

	@Test
	public void savedProfileServesWhenServerFails() throws Exception {
		CoachMsg saved = new CoachMsg();
		saved.mRealName = "缓存教练";
		// This cached profile is shown because the unknown token makes the server request fail.
		SerializeManager.saveFile(saved, Config.Ser_CoachInfo);
		loggedIn("unknown-token", "13800000001");
		main = start(MainActivity.class);
		waitFor(() -> AppInfo.mCoachMsg != null);
		assertEquals("缓存教练", menuName());
	}

	@Test
	public void withoutProfileTheServerMessageShowsAndOfflineIsTold() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the offline toast is shown at once, then the failure toast once
		// the request fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		loggedIn("unknown-token", "13800000001");
		main = start(MainActivity.class);
		assertTrue(ShadowToast.showedToast("请检查您的网络"));
		waitForToast("获取教练信息失败");
	}

	@Test
	public void menuOpensEachScreen() throws Exception {
		openMain();
		View menu = main.getSlidingMenu();
		// Pairs of menu row and the screen it opens; row 0 is the header and is tested through its
		// image below.
		Object[][] rows = { { 1, MyOrderCatoActivity.class }, { 2, GatheringActivity.class }, { 3, MsgCenterActivity.class },
				{ 4, SettingActivity.class } };
		ListView menuList = main.findViewById(android.R.id.list);
		for (Object[] row : rows) {
			click(main, R.id.menu_icon);
			// The menu icon opens the menu, and tapping a row closes it again before starting the
			// screen.
			assertTrue(main.getSlidingMenu().isMenuShowing());
			click(menuList.getChildAt((Integer) row[0]).findViewById(R.id.menurow_layout));
			assertFalse(main.getSlidingMenu().isMenuShowing());
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(main, R.id.menu_icon);
		click(menu.findViewById(R.id.menuhead_icon_img));
		assertEquals(MyMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.menu_icon);
		// A back press at this point leaves the screen open and the menu showing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertTrue(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void todaysReservationsAreGroupedUnderTheirStartTime() throws Exception {
		openMain();
		ListView list = main.findViewById(R.id.listview);
		// Seed coach 1 has four reservations today.
		assertEquals(4, list.getAdapter().getCount());
		View first = row(list, 0), second = row(list, 1), third = row(list, 2);
		assertEquals("李明", text(first, R.id.name));
		assertEquals("预约成功", text(first, R.id.status));
		assertEquals("上午", text(first, R.id.tip));
		// The first two rows share a start time, so only the first shows the group title bar.
		assertEquals(View.VISIBLE, first.findViewById(R.id.titlebar).getVisibility());
		assertEquals("已确认", text(second, R.id.status));
		assertEquals(View.GONE, second.findViewById(R.id.titlebar).getVisibility());
		assertEquals("下午", text(third, R.id.tip));
		assertEquals("晚上", text(row(list, 3), R.id.tip));
		// The fourth row shows a label built from the trainee's phone number.
		assertEquals("学员13900000004", text(row(list, 3), R.id.name));
	}

	@Test
	public void sixAndNoonOpenTheMorningAndAfternoon() throws Exception {
		JSONArray reservations = server.state.getJSONArray("reservations");
		for (int i = 0; i < 3; i++) {
			JSONObject r = reservations.getJSONObject(i);
			// The first two start at 06:00 and the third at 12:00, to test the edges: 06:00 counts
			// as morning and 12:00 as afternoon.
			r.put("beginTime", r.getString("trainDate") + (i < 2 ? " 06:00:00" : " 12:00:00"));
		}
		openMain();
		ListView list = main.findViewById(R.id.listview);
		assertEquals("上午", text(row(list, 0), R.id.tip));
		assertEquals("下午", text(row(list, 2), R.id.tip));
		View header = View.inflate(main, R.layout.order_item_title, null);
		((PinnedHeaderListView.PinnedHeaderAdapter) list.getAdapter()).configurePinnedHeader(header, 0, 255);
		assertEquals("上午", text(header, R.id.tip));
	}

	@Test
	public void dateBarAllOrdersAndEmptyDay() throws Exception {
		openMain();
		ListView list = main.findViewById(R.id.listview);
		ViewGroup dateBar = main.findViewById(R.id.date_bar);
		// The date bar holds seven day cells.
		assertEquals(7, dateBar.getChildCount());
		click(dateBar.getChildAt(1));
		// The second day has one reservation; the fifth has none, which shows the no-data view.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("陈静", text(row(list, 0), R.id.name));
		click(dateBar.getChildAt(4));
		waitFor(() -> main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		click(main, R.id.drop_down_layout);
		click(main, R.id.all_order);
		// The all-orders choice lists all ten reservations and renames the top tip.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("全部订单", text(main.getWindow().getDecorView(), R.id.top_type_tip_tv));
	}

	@Test
	public void ordersViewMadeAgainKeepsOneDateBar() throws Exception {
		openMain();
		android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
		android.support.v4.app.Fragment orders = fm.findFragmentById(R.id.content_frame);
		// Detaching and attaching the fragment rebuilds its view; the date bar must still hold
		// seven cells, not a second set, and filtering must still work.
		fm.beginTransaction().detach(orders).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(orders).commit();
		fm.executePendingTransactions();
		ViewGroup dateBar = main.findViewById(R.id.date_bar);
		assertEquals(7, dateBar.getChildCount());
		click(dateBar.getChildAt(1));
		ListView list = main.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void releaseNeedsProfile() throws Exception {
		openMain();
		click(main, R.id.release);
		assertEquals(ReleaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		AppInfo.mCoachMsg = null;
		// Without a profile, release is refused with a toast instead of opening ReleaseActivity.
		click(main, R.id.release);
		assertEquals("无教练信息，无法发布", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowCallsTraineeAndOpensDetail() throws Exception {
		openMain();
		onTop(main);
		ListView list = main.findViewById(R.id.listview);
		click(row(list, 1).findViewById(R.id.call_layout));
		TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
		// The call dialog shows the trainee's number, and its right button starts ACTION_CALL with
		// a tel: URI.
		assertEquals("13900000002", text(dialog.getWindow().getDecorView(), R.id.dialog_tv));
		click(dialog.findViewById(R.id.dialog_right));
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
		click(row(list, 1).findViewById(R.id.hole_view));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("IsFromFragment", false));
		CoachReservationParent group = (CoachReservationParent) detail.getSerializableExtra("CoachReservationParent");
		// Row 1 belongs to the group shared with row 0, so the detail screen gets both
		// reservations of that start time.
		assertEquals(2, group.mCoachReservationList.size());
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		openMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first back press only warns; a second one finishes the screen.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
