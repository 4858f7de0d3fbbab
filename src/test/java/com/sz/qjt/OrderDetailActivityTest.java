/*
 * Robolectric tests of the order detail screen and the per-trainee screen it opens. openFromMain
 * logs in, starts the main screen, can switch its date bar to another day, and opens one row's
 * detail. openTrainee taps a trainee entry, keeps the started intent in personIntent and starts
 * the trainee screen from it. The tests check the shown totals and time tip, the call dialog,
 * confirming, cancelling and completing, and read back what the server holds per reservation id.
 * The trainee screen's result reaches the detail only when a test passes it in through
 * receiveResult with the saved request intent.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.bean.ItemEntity;
import com.sz.qjt.uc.AmountConfirmDialog;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.wheel.StrArrayWheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends AppTestBase {
	private MainActivity main;

	/** Opens a row's group from the main screen, on the given day of its date bar. */
	private OrderDetailActivity openFromMain(int day, int row) throws Exception {
		loggedIn("seed-token-1", "13800000001");
		main = start(MainActivity.class);
		ListView list = main.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// Day 0 keeps the date bar's first selection; any other index taps that child and waits
		// for two rows, which the row indexes used by the callers rely on.
		if (day > 0) {
			click(((ViewGroup) main.findViewById(R.id.date_bar)).getChildAt(day));
			waitFor(() -> list.getAdapter().getCount() == 2);
		}
		onTop(main);
		click(row(list, row).findViewById(R.id.hole_view));
		return next(main, OrderDetailActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View trainer(OrderDetailActivity detail, int index) {
		return ((ViewGroup) detail.findViewById(R.id.trainer_layout)).getChildAt(index);
	}

	/**
	 * openTrainee sets this, and tests reuse it as the request intent in receiveResult, so it must
	 * be read before another trainee is opened.
	 */
	private Intent personIntent;

	private OrderPersonDetailActivity openTrainee(OrderDetailActivity detail, int index) {
		click(trainer(detail, index));
		// Reading the started-for-result intent checks that the tap asked for a result, and it
		// supplies the extras the trainee screen is started with.
		personIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		return start(OrderPersonDetailActivity.class, personIntent);
	}

	@Test
	public void detailShowsTheGroup() throws Exception {
		OrderDetailActivity detail = openFromMain(0, 0);
		assertEquals("预约成功", text(detail, R.id.order_status));
		assertEquals("2小时", text(detail, R.id.service_time_space));
		assertEquals("科目二", text(detail, R.id.sub));
		assertEquals("￥400.0", text(detail, R.id.sum));
		assertEquals("￥0.0", text(detail, R.id.already_pay_tv));
		assertEquals("￥400.0", text(detail, R.id.not_pay));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.trainer_layout)).getChildCount());
		assertEquals(View.GONE, detail.findViewById(R.id.time_err_tip_layout).getVisibility());
		// The date bar's entry at index 2 gives a group whose detail shows the time tip and a part
		// payment.
		detail = openFromMain(2, 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.time_err_tip_layout).getVisibility());
		assertTrue(text(detail, R.id.tv_time_err_tip).contains("周丽"));
		assertEquals("￥100.0", text(detail, R.id.already_pay_tv));
	}

	@Test
	public void eachRowCallsItsTrainee() throws Exception {
		OrderDetailActivity detail = openFromMain(0, 0);
		// Index 1 checks that the second trainee's call button dials that trainee's own number,
		// not the first one's.
		click(trainer(detail, 1).findViewById(R.id.call_layout));
		TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.dialog_right));
		assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void confirmWithNewHoursRefreshesTheDetail() throws Exception {
		OrderDetailActivity detail = openFromMain(0, 0);
		OrderPersonDetailActivity person = openTrainee(detail, 0);
		click(person, R.id.service_time_layout);
		click(person, R.id.btn_datetime_sure);
		// Confirming the picker before the wheels are moved must be refused with a toast; the
		// wheels are then set to items 2 and 5.
		assertEquals("请正确选择开始时间和结束时间", ShadowToast.getTextOfLatestToast());
		((StrArrayWheelView) person.findViewById(R.id.start_wheel)).setCurrentItem(2);
		((StrArrayWheelView) person.findViewById(R.id.end_wheel)).setCurrentItem(5);
		click(person, R.id.btn_datetime_sure);
		// After the wheels are set to items 2 and 5, the shown sum is 300.0, and the server later
		// holds that amount and an end time of 12:00:00.
		assertEquals("300.0", text(person, R.id.sum_amount));
		click(person, R.id.confirm);
		waitForToast("确认预约成功");
		// The detail refreshes after the confirm, so its status is waited for, not read once.
		waitFor(() -> text(detail, R.id.order_status).equals("已确认"));
		assertEquals("1", server.reservationState("101").getString("status"));
		assertEquals("300.0", server.reservationState("101").getString("amount"));
		assertTrue(server.reservationState("101").getString("endTime").endsWith(" 12:00:00"));
	}

	@Test
	public void cancelFollowsWhereTheDetailCameFrom() throws Exception {
		OrderDetailActivity detail = openFromMain(0, 0);
		OrderPersonDetailActivity person = openTrainee(detail, 0);
		click(person, R.id.cancel);
		waitForToast("取消预约成功");
		assertEquals("5", server.reservationState("101").getString("status"));
		// With another trainee left in the group, the detail stays open and only its status text
		// changes.
		waitFor(() -> text(detail, R.id.order_status).equals("已确认"));
		// from 我的订单, a group of two drops the cancelled row
		loggedIn("seed-token-1", "13800000001");
		MyOrderCatoActivity orders = start(MyOrderCatoActivity.class);
		ListView list = orders.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		click(orders, R.id.drop_down_layout);
		click(orders, R.id.wait_confirm);
		waitFor(() -> list.getAdapter().getCount() == 2);
		onTop(orders);
		// Row 1 of the filtered list is a group whose only trainee is cancelled next, so its
		// detail is expected to finish.
		click(row(list, 1).findViewById(R.id.hole_view));
		OrderDetailActivity only = next(orders, OrderDetailActivity.class);
		OrderPersonDetailActivity single = openTrainee(only, 0);
		click(single, R.id.cancel);
		// the first cancel's toast is already on record, so wait for this screen to close
		waitFor(() -> single.isFinishing());
		// The result is delivered with the intent saved by openTrainee. With no trainee left, the
		// detail must finish.
		shadowOf(only).receiveResult(personIntent, Activity.RESULT_OK,
				shadowOf(single).getResultIntent());
		assertTrue(only.isFinishing());
	}

	@Test
	public void cancelledTraineeLeavesTheTotalsAndTimeTip() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		MyOrderCatoActivity orders = start(MyOrderCatoActivity.class);
		ListView list = orders.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// The row is found by reservation id, not by a fixed index.
		int row = 0;
		while (!((ItemEntity) list.getAdapter().getItem(row)).getContent().mReservationId.equals("107")) {
			row++;
		}
		onTop(orders);
		click(row(list, row).findViewById(R.id.hole_view));
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.time_err_tip_layout).getVisibility());
		OrderPersonDetailActivity person = openTrainee(detail, 1);
		click(person, R.id.cancel);
		waitFor(() -> person.isFinishing());
		shadowOf(detail).receiveResult(personIntent, Activity.RESULT_OK, shadowOf(person).getResultIntent());
		// Removing the second trainee takes that trainee out of the sum and the paid amount and
		// hides the time tip.
		assertEquals("￥100.0", text(detail, R.id.sum));
		assertEquals("￥0.0", text(detail, R.id.already_pay_tv));
		assertEquals(View.GONE, detail.findViewById(R.id.time_err_tip_layout).getVisibility());
	}

	@Test
	public void completeChecksEveryTrainee() throws Exception {
		// Three groups reach the bottom button's three outcomes in order: unconfirmed trainees,
		// unticked trainees, and a group ready to complete, which shows the amount dialog.
		OrderDetailActivity detail = openFromMain(0, 0);
		click(detail, R.id.btn_bottom);
		assertEquals("请先确认所有学员的预约再操作", ShadowToast.getTextOfLatestToast());
		detail = openFromMain(2, 0);
		click(detail, R.id.btn_bottom);
		assertEquals("请勾选所有学员再操作", ShadowToast.getTextOfLatestToast());
		detail = openFromMain(0, 3);
		click(detail, R.id.btn_bottom);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AmountConfirmDialog);
	}

	@Test
	public void completeSendsTheExtraAmountsOfTheConfirmedDialog() throws Exception {
		OrderDetailActivity detail = openFromMain(2, 0);
		// Both trainees are ticked through their head icons so the bottom button gets past the
		// tick check.
		click(trainer(detail, 0).findViewById(R.id.head_icon_layout));
		click(trainer(detail, 1).findViewById(R.id.head_icon_layout));
		click(detail, R.id.btn_bottom);
		// The first dialog is cancelled and the button pressed again, so the values sent come from
		// the dialog that is confirmed.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.single_choose_dialog_cancel));
		click(detail, R.id.btn_bottom);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With an extra 50 on the first trainee's row, reservation 107's stored amount becomes
		// 150.0, and both reservations end with status 2.
		ViewGroup rows = dialog.findViewById(R.id.single_choose_dialog_content_layout);
		((EditText) rows.getChildAt(0).findViewById(R.id.other_amount_et)).setText("50");
		click(dialog.findViewById(R.id.single_choose_dialog_confirm));
		waitForToast("完成");
		assertEquals(View.GONE, detail.findViewById(R.id.btn_bottom).getVisibility());
		assertEquals("150.0", server.reservationState("107").getString("amount"));
		assertEquals("2", server.reservationState("107").getString("status"));
		assertEquals("2", server.reservationState("108").getString("status"));
	}
}
