/*
 * Requests a verification code for the saved number AppInfo.mTel, runs a 60-second resend
 * countdown on a Handler, and passes a 6-character code on to ForgetSetPswActivity. mCount is both
 * the countdown and the idle flag. At 61 no countdown is running, and only then does a tap request
 * a new code. When the next screen returns RESULT_OK, this one closes too.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

/**
 * A forgotten withdrawal password: an SMS code to the coach's phone, then ForgetSetPswActivity.
 */
public class ForgetPswActivity extends Activity implements View.OnClickListener {
	private View mBack, mNext;
	private TextView mTvSendCode;
	private EditText mEtCode;
	/**
	 * 61 is the idle value; the first tick lowers it to 60, so the label counts from 60s down to
	 * 1s.
	 */
	private int mCount = 61;
	private final Handler mHandler = new Handler();
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mCount--;
			// After the tick that shows 1s, the next one lowers the count to 0, resets it to idle
			// and restores the label without posting again.
			if (mCount < 1) {
				mCount = 61;
				mTvSendCode.setText("获取验证码");
			} else {
				mTvSendCode.setText(String.format("%ss", mCount));
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_psw);
		mBack = findViewById(R.id.back_layout);
		mNext = findViewById(R.id.next_btn);
		mTvSendCode = (TextView) findViewById(R.id.identifying_code_tv);
		mEtCode = (EditText) findViewById(R.id.identifying_code_et);
		((TextView) findViewById(R.id.phone)).setText(AppInfo.mTel);
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mTvSendCode.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so it does not touch the label after the screen is gone.
		mHandler.removeCallbacks(mTick);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v == mTvSendCode) {
			if (mCount == 61) {
				sendCode();
			}
		} else if (v == mNext) {
			String code = mEtCode.getText().toString().trim();
			// Only the length is checked here; the code itself goes to the next screen as the
			// "Code" extra.
			if (code.length() != 6) {
				ToastUtil.showToast(this, "请正确输入验证码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				return;
			}
			Intent intent = new Intent(this, ForgetSetPswActivity.class);
			intent.putExtra("Code", code);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	private void sendCode() {
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				return NetDataUtil.validPhone(ForgetPswActivity.this, new UIDFactory().getUID(), AppInfo.mTel);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(ForgetPswActivity.this);
				ResultBean rb = (ResultBean) obj;
				if (rb.mResultCode == "1") {
					// The countdown starts only after the request succeeds; on failure mCount
					// stays 61, so the label can be tapped again.
					mHandler.post(mTick);
				} else {
					ToastUtil.showToast(ForgetPswActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		new CustomRunnable(runAction, completeAction).startAction();
		ProgressDialogController.showProgressDialog(this, "", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so a RESULT_OK from the password screen also closes this one.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
