package com.sz.qjt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.dao.DaoSession;
import com.sz.qjt.server.StubServer;
import com.sz.qjt.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer("stubs/server/seed.json");
		server.start(0);
		System.setProperty("qjt.server", server.url());
		AppInfo.clearData();
		new File(Config.Ser_CoachInfo).delete();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		System.clearProperty("qjt.server");
		// the last test's screens stay on the static bus, and its store stays open: start anew
		reset(EventBus.class, "defaultInstance");
		reset(DaoSession.class, "sInstance");
	}

	private static void reset(Class<?> clazz, String field) throws Exception {
		Field instance = clazz.getDeclaredField(field);
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Saves a login as LoginActivity does after a sign-out. */
	protected void loggedIn(String token, String tel) {
		AppInfo.clearData();
		AppInfo.mTokenId = token;
		SharedPreferencesUtil.setStringPreferences(RuntimeEnvironment.getApplication(), "TokenId", token);
		SharedPreferencesUtil.setStringPreferences(RuntimeEnvironment.getApplication(), "Tel", tel);
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the last started activity is the given screen. The log of starts is shared by
	 * the whole app, so an earlier start must not count.
	 */
	protected static void waitForStart(Activity from, Class<?> clazz) throws Exception {
		waitFor(() -> {
			Intent intent = shadowOf(from).peekNextStartedActivity();
			return intent != null && intent.getComponent().getClassName().equals(clazz.getName());
		});
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> clazz) {
		return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
	}

	/** The next activity the screen started, opened as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> clazz) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(clazz.getName()));
		return start(clazz, intent);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		assertTrue("no view", view != null);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list row at a position, drawn as the list would draw it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The screen the host reports on top, which the app checks before it handles a row's event. */
	protected static void onTop(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
