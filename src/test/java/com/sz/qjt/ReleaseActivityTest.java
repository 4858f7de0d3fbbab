/*
 * Robolectric tests of publishing a coach's teaching plan. openRelease opens the publish screen
 * from the main screen once coach data is loaded and waits for its three districts. One subject
 * leads through a district choice to ReleaseType1Activity, and the other through a seat choice to
 * ReleaseType2Activity. dayRow and storedDay find a day by its offset from today: in the screen's
 * rows by day of month, and in the server's stored plans by full date. This keeps the checks
 * independent of the run date.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.util.DateTimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class ReleaseActivityTest extends AppTestBase {
	/** Opens the publish screen from the main screen's 发布, once the city's subjects are loaded. */
	private ReleaseActivity openRelease() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		MainActivity main = start(MainActivity.class);
		waitFor(() -> com.sz.qjt.config.AppInfo.mCoachMsg != null);
		click(main, R.id.release);
		ReleaseActivity release = next(main, ReleaseActivity.class);
		ListView districts = release.findViewById(R.id.type1_lv);
		waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 3);
		return release;
	}

	/** The plan row of the day that many days from today. */
	private static View dayRow(Activity activity, int days) {
		// Rows are matched on the day-of-month text alone. The first match wins, and a missing day
		// fails the test.
		String dd = DateTimeUtil.getOffsetDayDate(new Date(), days, "dd");
		ViewGroup rows = activity.findViewById(R.id.content_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i).findViewById(R.id.date)).getText().toString().equals(dd)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + dd);
	}

	private JSONObject storedDay(String key, int days) throws Exception {
		// A plan stored under the key with no entry for that date fails the test in the same way.
		JSONArray plan = server.state.getJSONObject("plans").getJSONArray(key);
		String date = DateTimeUtil.getOffsetDayDate(new Date(), days, "yyyy-MM-dd");
		for (int i = 0; i < plan.length(); i++) {
			if (plan.getJSONObject(i).getString("date").equals(date)) {
				return plan.getJSONObject(i);
			}
		}
		throw new AssertionError("nothing stored for " + date);
	}

	@Test
	public void subjectsBecomeTabsWithDistrictsOrSeats() throws Exception {
		ReleaseActivity release = openRelease();
		ViewGroup tabs = release.findViewById(R.id.tab_content);
		// Two subjects give two tabs, with the first showing the district list; next step with no
		// district chosen is refused.
		assertEquals(2, tabs.getChildCount());
		assertEquals(View.VISIBLE, release.findViewById(R.id.content1).getVisibility());
		click(release, R.id.type1_nextstep);
		assertEquals("请选区域", ShadowToast.getTextOfLatestToast());
		ListView districts = release.findViewById(R.id.type1_lv);
		click(row(districts, 1).findViewById(R.id.content_layout));
		click(release, R.id.type1_nextstep);
		Intent type1 = shadowOf(release).getNextStartedActivityForResult().intent;
		// Picking district row 1 must send district id 2 and subject id 1 to the next screen.
		assertEquals("2", type1.getStringExtra("DisArr"));
		assertEquals("1", type1.getStringExtra("SubId"));
		click(tabs.getChildAt(1));
		assertEquals(View.VISIBLE, release.findViewById(R.id.content2).getVisibility());
		click(release, R.id.zuo5_layout);
		click(release, R.id.type2_nextstep);
		Intent type2 = shadowOf(release).getNextStartedActivityForResult().intent;
		// The five-seat option sends seat count 5 with subject id 3.
		assertEquals("5", type2.getStringExtra("SeatNum"));
		assertEquals("3", type2.getStringExtra("SubId"));
	}

	@Test
	public void type1PlanIsPrefilledAndPublished() throws Exception {
		ReleaseActivity release = openRelease();
		click(row((ListView) release.findViewById(R.id.type1_lv), 0).findViewById(R.id.content_layout));
		click(release, R.id.type1_nextstep);
		Intent intent = shadowOf(release).getNextStartedActivityForResult().intent;
		// The plan screen starts from the exact intent the publish screen asked for, so it gets
		// the chosen district and subject.
		ReleaseType1Activity plan = start(ReleaseType1Activity.class, intent);
		waitFor(() -> ((ViewGroup) plan.findViewById(R.id.content_layout)).getChildCount() > 0);
		View day2 = dayRow(plan, 2);
		// Day two's morning is already ticked from the loaded plan. Tapping afternoon clears it
		// and tapping night sets it, which the stored Y and N values confirm.
		assertEquals(View.VISIBLE, day2.findViewById(R.id.gou_mor_img).getVisibility());
		click(day2.findViewById(R.id.gou_aft));
		assertEquals(View.GONE, day2.findViewById(R.id.gou_aft_img).getVisibility());
		click(day2.findViewById(R.id.gou_nig));
		// Tapping gou_quan on day three must leave that day's afternoon stored as Y, with district
		// id 1.
		click(dayRow(plan, 3).findViewById(R.id.gou_quan));
		click(plan, R.id.release);
		waitForToast("发布成功");
		assertTrue(plan.isFinishing());
		assertEquals("Y", storedDay("1_1", 2).getString("morStatus"));
		assertEquals("N", storedDay("1_1", 2).getString("aftStatus"));
		assertEquals("Y", storedDay("1_1", 2).getString("nigStatus"));
		assertEquals("Y", storedDay("1_1", 3).getString("aftStatus"));
		assertEquals("[\"1\"]", storedDay("1_1", 3).getJSONArray("districtIds").toString());
		// An OK result from the plan screen makes the publish screen finish too.
		shadowOf(release).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(release.isFinishing());
	}

	@Test
	public void type2PlanIsPublished() throws Exception {
		// The seat plan screen starts directly with subject 3 and five seats, the same extras the
		// seat choice sends. openRelease is still called for its login and loaded data.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReleaseType2Activity.class)
				.putExtra("SubId", "3").putExtra("SeatNum", "5");
		openRelease();
		ReleaseType2Activity plan = start(ReleaseType2Activity.class, intent);
		waitFor(() -> ((ViewGroup) plan.findViewById(R.id.content_layout)).getChildCount() > 0);
		// One tap on day three's gou_layout stores that day as N, while day four stays Y with its
		// seat count.
		click(dayRow(plan, 3).findViewById(R.id.gou_layout));
		click(plan, R.id.release);
		waitForToast("发布成功");
		assertEquals("N", storedDay("1_3", 3).getString("dayStatus"));
		assertEquals("Y", storedDay("1_3", 4).getString("dayStatus"));
		assertEquals("5", storedDay("1_3", 4).getString("seatNum"));
	}
}
