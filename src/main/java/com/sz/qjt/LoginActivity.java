/*
 * Signs a user in with a phone number and a six-character verification code. Tapping the send-code
 * view asks the server to send a code; on success a one-second countdown starts and blocks
 * resending until it ends. Tapping confirm submits the phone and code. Both requests go through
 * CustomRunnable: a run action does the network call and a complete action handles the ResultBean,
 * while a progress dialog covers the wait. A successful login stores the token and phone and moves
 * to MainActivity, and both back paths return to LoginDefaultActivity.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.KeyboardUtil;
import com.sz.qjt.util.MatchUtil;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.SharedPreferencesUtil;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity implements View.OnClickListener {
	private View mVBack, mVReg;
	private TextView mTvSendCode;
	private View mVConfirm;
	private EditText mEtPhone, mEtCode;
	/**
	 * Countdown value shared by the timer thread and the handler. A value of 61 means no countdown
	 * is running, and onClick only sends a code while it holds that value; stopCheckCodeTimer puts
	 * it back to 61.
	 */
	private int mCount = 61;
	/**
	 * Non-null only while a countdown runs; stopCheckCodeTimer cancels it and sets it back to
	 * null.
	 */
	private Timer mReSendCodeTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mVBack = findViewById(R.id.login_back_layout);
		mVReg = findViewById(R.id.reg_tv);
		mTvSendCode = (TextView) findViewById(R.id.login_identifying_code_tv);
		mEtPhone = (EditText) findViewById(R.id.login_phone_et);
		mEtCode = (EditText) findViewById(R.id.login_identifying_code_et);
		mVConfirm = findViewById(R.id.login_confirm_btn);
		mVBack.setOnClickListener(this);
		mTvSendCode.setOnClickListener(this);
		mVReg.setOnClickListener(this);
		mVConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mVBack) {
			backEvent();
		} else if (v == mVReg) {
			Intent intent = new Intent(LoginActivity.this, RegActivity.class);
			startActivity(intent);
			KeyboardUtil.isShowKeyBoard(false, mEtPhone, LoginActivity.this);
			KeyboardUtil.isShowKeyBoard(false, mEtCode, LoginActivity.this);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v == mTvSendCode) {
			// Ignores taps during a countdown, because mCount is below 61 then.
			if (mCount == 61) {
				mEtCode.requestFocus();
				// Pins the view to its current measured width and height, aligned right and
				// centred vertically, so the countdown text that replaces its label does not
				// resize it.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						mTvSendCode.getWidth(), mTvSendCode.getHeight());
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				mTvSendCode.setLayoutParams(lp);
				sendCode();
			}
		} else if (v == mVConfirm) {
			login();
		}
	}

	private void login() {
		final String phone = mEtPhone.getText().toString().trim();
		final String code = mEtCode.getText().toString().trim();
		// The phone is rejected when empty or not accepted by MatchUtil.isMobileNO, and the code
		// must be exactly six characters after trimming.
		if (phone.equals("") || !MatchUtil.isMobileNO(phone)) {
			ToastUtil.showToast(LoginActivity.this, "请正确输入手机号",
					ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		} else if (code.equals("") || code.length() != 6) {
			ToastUtil.showToast(LoginActivity.this, "请正确输入验证码",
					ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		} else {
			IDataAction runAction = new IDataAction() {

				@Override
				public Object actionExecute(Object obj) {
					// Runs as CustomRunnable's run action; its return value reaches completeAction
					// as obj, which is cast to ResultBean there.
					return NetDataUtil.login(LoginActivity.this,
							new UIDFactory().getUID(), phone, code);
				}
			};

			IDataAction completeAction = new IDataAction() {

				@Override
				public Object actionExecute(Object obj) {
					ProgressDialogController
							.hideProgressDialog(LoginActivity.this);

					ResultBean resultBean = (ResultBean) obj;
					if (resultBean.mResultCode == "1") {
						// The token goes both to preferences under TokenId, where MainActivity
						// reads it back, and to AppInfo for immediate use; the phone is saved
						// under Tel.
						SharedPreferencesUtil.setStringPreferences(
								LoginActivity.this, "TokenId",
								resultBean.mTokenId);
						SharedPreferencesUtil.setStringPreferences(
								LoginActivity.this, "Tel", phone);
						AppInfo.mTokenId = resultBean.mTokenId;
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						KeyboardUtil.isShowKeyBoard(false, mEtPhone,
								LoginActivity.this);
						KeyboardUtil.isShowKeyBoard(false, mEtCode,
								LoginActivity.this);
						// Finishing removes the login screen so it is not left beneath
						// MainActivity.
						finish();
					} else {
						ToastUtil.showToast(LoginActivity.this,
								resultBean.mDesc, ToastUtil.Short_Show,
								Gravity.CENTER, 0, 0);
						// Return code 507 still shows the server message, then opens
						// UploadQualificationActivity with the phone under Tel; this screen is not
						// finished in that case.
						if (resultBean.mReturnCode.equals("507")) {
							Intent intent = new Intent(LoginActivity.this,
									UploadQualificationActivity.class);
							intent.putExtra("Tel", phone);
							startActivity(intent);
							KeyboardUtil.isShowKeyBoard(false, mEtPhone,
									LoginActivity.this);
							KeyboardUtil.isShowKeyBoard(false, mEtCode,
									LoginActivity.this);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}

					return null;
				}
			};

			CustomRunnable run = new CustomRunnable(runAction, completeAction);
			run.startAction();
			ProgressDialogController.showProgressDialog(LoginActivity.this, "",
					false);
		}
	}

	private void sendCode() {
		final String phone = mEtPhone.getText().toString().trim();
		if (phone.equals("") || !MatchUtil.isMobileNO(phone)) {
			ToastUtil.showToast(LoginActivity.this, "请正确输入手机号",
					ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		} else {
			IDataAction runAction = new IDataAction() {

				@Override
				public Object actionExecute(Object obj) {
					return NetDataUtil.validPhone(LoginActivity.this,
							new UIDFactory().getUID(), phone);
				}
			};

			IDataAction completeAction = new IDataAction() {

				@Override
				public Object actionExecute(Object obj) {
					ProgressDialogController
							.hideProgressDialog(LoginActivity.this);

					ResultBean resultBean = (ResultBean) obj;
					// Only a successful send starts the countdown. On failure the server
					// description is shown and mCount stays at 61, so the user can tap again.
					if (resultBean.mResultCode == "1") {
						startCheckCodeTimer();
					} else {
						ToastUtil.showToast(LoginActivity.this,
								resultBean.mDesc, ToastUtil.Short_Show,
								Gravity.CENTER, 0, 0);
					}

					return null;
				}
			};

			CustomRunnable run = new CustomRunnable(runAction, completeAction);
			run.startAction();
			ProgressDialogController.showProgressDialog(LoginActivity.this, "",
					false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backEvent();
	}

	/**
	 * Returns to LoginDefaultActivity by starting it and finishing this one, using the right-push
	 * animation that mirrors the left-push used when moving forward.
	 */
	private void backEvent() {
		Intent intent = new Intent(LoginActivity.this,
				LoginDefaultActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void startCheckCodeTimer() {
		// Cancels any previous timer first, which also resets mCount to 61, so two timers never
		// decrement the same counter.
		stopCheckCodeTimer();
		// The TimerTask runs on the Timer's own thread, so it only posts a message. This handler
		// updates the view on the looper of the thread that created it.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				mTvSendCode.setText(String.format("%ss", mCount));
				mTvSendCode.setBackgroundColor(getResources().getColor(
						R.color.gray));
				// Trace: the first tick, at delay 0, takes mCount from 61 to 60 and shows 60s. One
				// tick per second later it reaches 1 and shows 1s, and this branch then stops the
				// timer, resets mCount to 61 and restores the send label on white.
				if (mCount < 2) {
					stopCheckCodeTimer();
					mTvSendCode.setText("获取验证码");
					mTvSendCode.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
			};
		};
		mReSendCodeTimer = new Timer();
		mReSendCodeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCount--;
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so the Timer thread does not keep posting updates to this destroyed
		// activity's views.
		stopCheckCodeTimer();
	}

	private void stopCheckCodeTimer() {
		if (mReSendCodeTimer != null) {
			mReSendCodeTimer.cancel();
			mReSendCodeTimer = null;
			mCount = 61;
		}
	}
}
