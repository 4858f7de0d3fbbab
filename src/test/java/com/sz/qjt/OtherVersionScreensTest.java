/*
 * Robolectric tests of the index fragment and the screens reached from it: the trainee list, the
 * sign-in booking, progress and comment. hostIndex logs in, adds a new IndexFragment to a bare
 * FragmentActivity, runs the pending transaction and idles the main looper, so the views exist
 * before the tests read host. Tests needing screen data build their intents the way the callers
 * do, from NetDataUtil query results. They then start the screen and check both its views and what
 * the server stored.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sz.qjt.bean.CoachReservation;
import com.sz.qjt.bean.CoachReservationParent;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.Subject;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.fragment.IndexFragment;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.wheel.StrArrayWheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The screens from another version, each started as its caller starts it. */
public class OtherVersionScreensTest extends AppTestBase {
	/**
	 * hostIndex sets this; every test that reads it calls hostIndex first.
	 */
	private FragmentActivity host;

	private void hostIndex() {
		loggedIn("seed-token-1", "13800000001");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragment()).commit();
		// executePendingTransactions makes the add happen now, not on a later loop. Idling the
		// looper then runs work posted while the views were created.
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void indexTabsSwitchBetweenOrdersAndTrainees() {
		hostIndex();
		ViewPager pager = host.findViewById(R.id.main_viewpager);
		click(host, R.id.trainee);
		// The trainee tab must move the pager to page 1, and the order tab back to page 0.
		assertEquals(1, pager.getCurrentItem());
		click(host, R.id.order);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void indexAndTraineeViewsMadeAgainKeepTheirPages() throws Exception {
		hostIndex();
		android.support.v4.app.FragmentManager fm = host.getSupportFragmentManager();
		// The index fragment and the last fragment in the manager's list are detached and
		// reattached, which rebuilds their views. The pager must still have two pages, and the
		// trainee list must load again.
		for (android.support.v4.app.Fragment page : new android.support.v4.app.Fragment[] {
				fm.findFragmentById(android.R.id.content), fm.getFragments().get(fm.getFragments().size() - 1) }) {
			fm.beginTransaction().detach(page).commit();
			fm.executePendingTransactions();
			fm.beginTransaction().attach(page).commit();
			fm.executePendingTransactions();
		}
		assertEquals(2, ((ViewPager) host.findViewById(R.id.main_viewpager)).getAdapter().getCount());
		click(host, R.id.trainee);
		ListView list = host.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void traineesListCallsAndOpensTheirScreens() throws Exception {
		hostIndex();
		click(host, R.id.trainee);
		ListView list = host.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李明", text(row(list, 0), R.id.name));
		assertEquals("学员 13900000011", text(row(list, 1), R.id.name));
		assertEquals("2课时", text(row(list, 1), R.id.train_hour));
		click(row(list, 0).findViewById(R.id.call_layout));
		click(((TipDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_right));
		assertEquals("tel:13900000001", shadowOf(host).getNextStartedActivity().getDataString());
		click(row(list, 0).findViewById(R.id.head_icon));
		assertEquals("13900000001", shadowOf(host).getNextStartedActivity().getStringExtra("Tel"));
		// performItemClick goes through the list's item listener with position 1, not through a
		// child view's own click.
		list.performItemClick(row(list, 1), 1, 1);
		Intent signIn = shadowOf(host).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// a pull shows the spinner; the reload it asks for comes when the spinner's animation
		// ends, which Robolectric does not play
		android.support.v4.widget.SwipeRefreshLayout swipe = host.findViewById(R.id.swipe_container);
		pullDown(swipe);
		assertTrue(swipe.isRefreshing());
	}

	/**
	 * The drag is a down at y 10, moves every 100 pixels from 30 to 1430, and an up at 1500, all
	 * at x 100. Event times grow with y.
	 */
	private static void pullDown(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 1500; y += 100) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 2000, android.view.MotionEvent.ACTION_UP, 100, 1500, 0));
	}

	/** The trainee map as TraineeFragment hands it to SignInActivity. */
	private static Intent signInIntent(int trainee) {
		// The trainee list is queried directly, and the map at the given index is passed as the
		// TraineeMap extra.
		ResultBean rb = NetDataUtil.queryTraineeByCoach(RuntimeEnvironment.getApplication(), "tag");
		return new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
				.putExtra("TraineeMap", ((List<java.util.HashMap<String, Object>>) rb.mObj).get(trainee));
	}

	@Test
	public void signInBooksALesson() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		SignInActivity signIn = start(SignInActivity.class, signInIntent(0));
		// The test waits for the price text, which appears after the screen's own load, before
		// checking the subject spinner.
		waitFor(() -> text(signIn.getWindow().getDecorView(), R.id.price).equals("100元/小时"));
		assertEquals(2, ((Spinner) signIn.findViewById(R.id.sub_spinner)).getAdapter().getCount());
		// Both a confirm with no time and a picker confirmed with untouched wheels must be refused
		// by toast before any booking is made.
		click(signIn, R.id.confirm);
		assertEquals("请选择练车时间", ShadowToast.getTextOfLatestToast());
		click(signIn, R.id.choose_datetime);
		click(signIn, R.id.btn_datetime_sure);
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		((StrArrayWheelView) signIn.findViewById(R.id.start_wheel)).setCurrentItem(2);
		((StrArrayWheelView) signIn.findViewById(R.id.end_wheel)).setCurrentItem(4);
		// Wheel items 2 and 4 give the booking read back below as reservation 1000, with amount
		// 200.0 and a start at 09:00:00.
		click(signIn, R.id.btn_datetime_sure);
		click(signIn, R.id.confirm);
		// The screen finishing marks the end of the booking round trip, so the stored reservation
		// is read only after it.
		waitFor(signIn::isFinishing);
		JSONObject booked = server.reservationState("1000");
		assertEquals("S", booked.getString("mode"));
		assertEquals("13900000001", booked.getString("traineeTel"));
		assertEquals("200.0", booked.getString("amount"));
		assertTrue(booked.getString("startTime").endsWith(" 09:00:00"));
	}

	@Test
	public void signInWithoutLessonSubjectsStaysOpen() {
		loggedIn("seed-token-1", "13800000001");
		Subject escort = new Subject();
		escort.mId = "3";
		escort.mName = "陪驾";
		// Replacing the app's subject list with one subject of id 3 leaves the lesson-subject
		// spinner empty, and the screen must still start.
		AppInfo.mAppSubList = new ArrayList<>(java.util.Arrays.asList(escort));
		SignInActivity signIn = start(SignInActivity.class, signInIntent(0));
		assertEquals(0, ((Spinner) signIn.findViewById(R.id.sub_spinner)).getAdapter().getCount());
	}

	@Test
	public void progressShowsMarksAndHours() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		ProgressActivity progress = start(ProgressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProgressActivity.class).putExtra("Tel", "13900000001"));
		ListView list = progress.findViewById(R.id.pro_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("基本掌握", text(row(list, 0), R.id.situation));
		assertEquals("张教练", text(row(list, 0), R.id.coach));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.pro_result_layout).getVisibility());
		// Only checks that the total text contains 2, not its exact wording.
		assertTrue(text(progress.getWindow().getDecorView(), R.id.total_hour).contains("2"));
	}

	@Test
	public void commentCompletesTheLesson() throws Exception {
		loggedIn("seed-token-1", "13800000001");
		// Reservation 103 is searched for across every group of the coach's list and passed whole
		// as the extra.
		ResultBean rb = NetDataUtil.queryCoachReservationListByDate(RuntimeEnvironment.getApplication(), "tag", null);
		CoachReservation reservation = null;
		for (CoachReservationParent group : (List<CoachReservationParent>) rb.mObj) {
			for (CoachReservation res : group.mCoachReservationList) {
				if (res.mReservationId.equals("103")) {
					reservation = res;
				}
			}
		}
		CommentPersonActivity comment = start(CommentPersonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CommentPersonActivity.class).putExtra("CoachReservation", reservation).putExtra("IsFromFragment", true));
		ViewGroup items = comment.findViewById(R.id.id_list_layout);
		// The comment items are built after loading, so the test waits for the first one before
		// checking the confirm rules.
		waitFor(() -> items.getChildCount() > 0);
		// Confirm is refused first with no hour, then with no item marked. The hour is picked as
		// the second child of the hour row.
		click(comment, R.id.confirm);
		assertEquals("请先选择“练车时间”", ShadowToast.getTextOfLatestToast());
		click(((ViewGroup) comment.findViewById(R.id.id_hour_layout)).getChildAt(1));
		click(comment, R.id.confirm);
		assertEquals("至少评价一项哦", ShadowToast.getTextOfLatestToast());
		((CheckBox) items.getChildAt(0).findViewById(R.id.fully_hold)).setChecked(true);
		click(comment, R.id.confirm);
		waitForToast("完成练车");
		assertTrue(comment.isFinishing());
		// Completing stores status 2 and train hour 2 for the reservation, and a progress mark of
		// 3 for that trainee under subject key 1.
		assertEquals("2", server.reservationState("103").getString("status"));
		assertEquals("2", server.reservationState("103").getString("trainHour"));
		assertEquals("3", server.state.getJSONObject("progress").getJSONObject("13900000003").getJSONObject("1").getString("mark"));
	}
}
