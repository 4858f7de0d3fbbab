/*
 * Hosts the main screen: it shows MyOrderFragment in content_frame, wires the side-menu callbacks
 * to other screens, and loads the coach profile. Login data lives in static AppInfo fields; when
 * either the token or the phone is empty, both are reloaded from the preferences LoginActivity
 * writes. The coach profile is fetched only while AppInfo holds none, cached to a serialized file,
 * and announced on EventBus as event 1001 with head-image URL and name, and onDestroy clears it.
 * JPush is initialised with the phone as alias, and the back key needs two presses within two
 * seconds to exit.
 */
package com.sz.qjt;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.fragment.MyOrderFragment;
import com.sz.qjt.util.ActivityKiller;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.SerializeManager;
import com.sz.qjt.util.SharedPreferencesUtil;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

public class MainActivity extends BaseActivity {
	private MyOrderFragment mMyorderFrag;
	/**
	 * Set by the menu callbacks; while it is true the back key is consumed and does nothing.
	 */
	private boolean mIsMenuOpened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_main);
		// Registration with ActivityKiller is undone in onDestroy.
		ActivityKiller.getInstance().addActivity(this);
		AppInfo.mMainActivityContext = this;
		// If either value is empty, both are reloaded from preferences, with the empty string as
		// default.
		if (AppInfo.mTokenId.equals("") || AppInfo.mTel.equals("")) {
			AppInfo.mTokenId = SharedPreferencesUtil.getStringPreferences(
					MainActivity.this, "TokenId", "");
			AppInfo.mTel = SharedPreferencesUtil.getStringPreferences(
					MainActivity.this, "Tel", "");
		}
		// The fragment must be created here before the transaction below adds it.
		initFragments();
		initMenu();
		initUtil();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.content_frame, mMyorderFrag).show(mMyorderFrag)
				.commit();

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Uses the phone as push alias, so it must already be restored above; the callback only
		// prints the result code and alias.
		JPushInterface.setAlias(this, AppInfo.mTel, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				System.out.println(code + "," + alias);
			}
		});
	}

	/**
	 * Returns true only when an active network exists, reports connected and is in state
	 * CONNECTED. A missing service or any exception gives false.
	 */
	private boolean checkNet(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {

					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void initUtil() {
		// A failed check only shows a warning; the profile load below still runs.
		if (!checkNet(MainActivity.this)) {
			ToastUtil.showToast(MainActivity.this, "请检查您的网络",
					ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
		if (AppInfo.mTokenId.equals("") || AppInfo.mTel.equals("")) {
			AppInfo.mTokenId = SharedPreferencesUtil.getStringPreferences(
					MainActivity.this, "TokenId", "");
			AppInfo.mTel = SharedPreferencesUtil.getStringPreferences(
					MainActivity.this, "Tel", "");
		}
		// Skips the request when AppInfo already holds a profile.
		if (AppInfo.mCoachMsg == null) {
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the profile makes the next MainActivity call loadData again.
		AppInfo.mCoachMsg = null;
		// Clears the shared context only if no newer MainActivity has replaced it.
		if (AppInfo.mMainActivityContext == this) {
			AppInfo.mMainActivityContext = null;
		}
		ActivityKiller.getInstance().removeActivity(this);
	}

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsMenuOpened) {
				return true;
			} else if (System.currentTimeMillis() - mExitTime > 2000) {
				ToastUtil.showToast(MainActivity.this, "再按一次退出程序",
						ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				mExitTime = System.currentTimeMillis();
				return true;
			} else {
				this.finish();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void loadData() {
		IDataAction runAction = new IDataAction() {

			@Override
			public Object actionExecute(Object obj) {
				return NetDataUtil.queryCoach(MainActivity.this,
						new UIDFactory().getUID());
			}
		};

		IDataAction completeAction = new IDataAction() {

			@Override
			public Object actionExecute(Object obj) {
				try {
					ProgressDialogController.hideProgressDialog(MainActivity.this);

					ResultBean resultBean = (ResultBean) obj;
					// On success the profile is cached to Config.Ser_CoachInfo for later failures,
					// kept in AppInfo and posted as event 1001 with HeadUrl and Name.
					if (resultBean.mResultCode == "1") {
						CoachMsg coachMsg = (CoachMsg) resultBean.mObj;
						SerializeManager.saveFile(coachMsg,
								Config.Ser_CoachInfo);
						AppInfo.mCoachMsg = coachMsg;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("HeadUrl", coachMsg.mImgUrl);
						map.put("Name", coachMsg.mRealName);
						EventBus.getDefault().post(
								new AnyEventType(1001, map));
					} else {
						// On failure the last cached profile is used if one exists; the server
						// description appears only when there is no cache.
						Object obj1 = SerializeManager
								.loadFile(Config.Ser_CoachInfo);
						if (obj1 != null) {
							AppInfo.mCoachMsg = (CoachMsg) obj1;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("HeadUrl", AppInfo.mCoachMsg.mImgUrl);
							map.put("Name", AppInfo.mCoachMsg.mRealName);
							EventBus.getDefault().post(
									new AnyEventType(1001,
											map));
						} else {
							ToastUtil.showToast(MainActivity.this,
									resultBean.mDesc, ToastUtil.Short_Show,
									Gravity.CENTER, 0, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
		};

		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		ProgressDialogController.showProgressDialog(MainActivity.this, "",
				false);
	}

	private void initMenu() {
		// The callbacks keep mIsMenuOpened in step for onKeyDown, and each menu entry opens one
		// screen with the left-push animation.
		setListener(new IBaseActivityListener() {

			@Override
			public void openedMenu() {
				mIsMenuOpened = true;
			}

			@Override
			public void closedMenu() {
				mIsMenuOpened = false;
			}

			@Override
			public void onHeadClick() {
				Intent intent = new Intent(MainActivity.this,
						MyMsgActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			@Override
			public void onMyOrderClick() {
				Intent intent = new Intent(MainActivity.this,
						MyOrderCatoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			@Override
			public void onGatheringClick() {
				Intent intent = new Intent(MainActivity.this,
						GatheringActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			@Override
			public void onMsgCenterClick() {
				Intent intent = new Intent(MainActivity.this,
						MsgCenterActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			@Override
			public void onShareAPPClick() {
				Intent intent = new Intent(MainActivity.this,
						ShareActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			@Override
			public void onSettingClick() {
				Intent intent = new Intent(MainActivity.this,
						SettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	private void initFragments() {
		mMyorderFrag = new MyOrderFragment();
	}
}
