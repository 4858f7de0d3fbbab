/*
 * Robolectric tests of the order-category screen, each starting from a seeded coach login and the
 * screen's full ten-row list. One test drives the status drop-down through three filters and
 * checks every row's status text. The other uses a row's buttons: confirming the call dialog must
 * start a call intent, and tapping the row must open the order detail.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.uc.TipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyOrderCatoActivityTest extends AppTestBase {
	/**
	 * Waiting for exactly ten rows means each test begins with the whole unfiltered list, not one
	 * still loading.
	 */
	private MyOrderCatoActivity open() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		MyOrderCatoActivity activity = start(MyOrderCatoActivity.class);
		ListView list = activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		return activity;
	}

	private static String status(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.status)).getText().toString();
	}

	@Test
	public void filtersByStatus() throws Exception {
		MyOrderCatoActivity activity = open();
		ListView list = activity.findViewById(R.id.listview);
		int[] filters = { R.id.wait_confirm, R.id.wait_pay, R.id.completed };
		String[] statuses = { "预约成功", "待支付", "已支付" };
		// Counts line up by index with filters and statuses; for example, the first filter must
		// leave three rows, and each shows the first status string.
		int[] counts = { 3, 1, 1 };
		for (int i = 0; i < filters.length; i++) {
			click(activity, R.id.drop_down_layout);
			click(activity, filters[i]);
			// The loop values are copied into locals because a lambda may only capture effectively
			// final variables, and i changes each pass.
			int count = counts[i];
			String first = statuses[i];
			// two filters give one row each, so the count alone may still be the last filter's
			waitFor(() -> list.getAdapter().getCount() == count && status(list, 0).equals(first));
			for (int row = 0; row < count; row++) {
				assertEquals(statuses[i], status(list, row));
			}
		}
	}

	@Test
	public void rowCallsTraineeAndOpensDetail() throws Exception {
		MyOrderCatoActivity activity = open();
		onTop(activity);
		ListView list = activity.findViewById(R.id.listview);
		click(row(list, 0).findViewById(R.id.call_layout));
		TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.dialog_right));
		assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
		click(row(list, 0).findViewById(R.id.hole_view));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The default passed is true, so this passes only if the extra is present and set to
		// false.
		assertFalse(detail.getBooleanExtra("IsFromFragment", true));
	}
}
