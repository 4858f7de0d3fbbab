/*
 * Phone-number sign-up screen: the user enters a mobile number, asks for a verification code, then
 * submits the number with a six-digit code. Each network call runs in a CustomRunnable, which
 * takes a background action and a completion action; the completion action gets the background
 * result as its argument and hides the progress dialog shown just after the run starts. A
 * successful code request starts a one-second countdown on the send-code label. mCount doubles as
 * the idle flag: 61 means no countdown is running, and stopCheckCodeTimer puts it back to 61. A
 * successful registration opens UploadQualificationActivity with the phone number.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.MatchUtil;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import java.util.Timer;
import java.util.TimerTask;

//注册
public class RegActivity extends Activity {
	private EditText mEtPhone;
	private EditText mEtCode;
	
	private TextView mTvSendCode;//发送
	private Timer mReSendCodeTimer;
	/**
	 * 61 is the idle value. The first timer tick decrements before anything is drawn, so the first
	 * label shown is "60s".
	 */
	private int mCount = 61;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_reg);
		
		mEtPhone = (EditText)findViewById(R.id.phone_et);
		mEtCode = (EditText)findViewById(R.id.identifying_code_et);
		
		View backView = findViewById(R.id.back_layout);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		
		findViewById(R.id.login_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		
		mTvSendCode = (TextView)findViewById(R.id.identifying_code_tv);
		mTvSendCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While a countdown runs, mCount is below 61, so taps are ignored.
				if(mCount == 61){
					// Fixes the label at its current pixel size, pinned right and vertically
					// centred, so the shorter countdown text does not resize it.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTvSendCode.getWidth(), mTvSendCode.getHeight());
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					mTvSendCode.setLayoutParams(lp);
					
					sendCode();
				}
			}
		});
		
		
		findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reg();
			}
		});
	}
	
	//注册
	private void reg(){
		final String phone = mEtPhone.getText().toString().trim();
		final String code = mEtCode.getText().toString().trim();
		// The phone number is checked before the code, so an invalid number gets this toast even
		// when the code is also wrong.
		if(!phone.equals("") && MatchUtil.isMobileNO(phone)){
			// Only the length is checked after trimming; any six characters pass.
			if(!code.equals("") && code.length()==6){
				IDataAction runAction = new IDataAction() {
					
					@Override
					public Object actionExecute(Object arg0) {
						return NetDataUtil.reg(RegActivity.this, new UIDFactory().getUID(), phone, code);
					}
				};
				
				IDataAction completeAction = new IDataAction() {
					
					@Override
					public Object actionExecute(Object arg0) {
						ProgressDialogController.hideProgressDialog(RegActivity.this);
						ResultBean resultBean = (ResultBean)arg0;
						// Result code "1" is success; any other code shows the server's mDesc.
						if(resultBean.mResultCode=="1"){
							//进入完善信息页面
							Intent intent = new Intent(RegActivity.this, UploadQualificationActivity.class);
							intent.putExtra("Tel", phone);
							startActivity(intent);
						}else{
							ToastUtil.showToast(RegActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						}
						return null;
					}
				};
				
				CustomRunnable run = new CustomRunnable(runAction,completeAction);
				run.startAction();
				// The dialog is shown after the run starts, and the completion action is what
				// hides it.
				ProgressDialogController.showProgressDialog(RegActivity.this, "", false);
				
			}else{
				ToastUtil.showToast(RegActivity.this, "请正确输入验证码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			}
		}else{
			ToastUtil.showToast(RegActivity.this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
	}
	
	//发送验证码
	private void sendCode(){
		final String phone = mEtPhone.getText().toString().trim();
		if(!phone.equals("") && MatchUtil.isMobileNO(phone)){
			IDataAction runAction = new IDataAction() {
				
				@Override
				public Object actionExecute(Object arg0) {
					return NetDataUtil.validPhone(RegActivity.this, new UIDFactory().getUID(), phone);
				}
			};
			
			IDataAction completeAction = new IDataAction() {
				
				@Override
				public Object actionExecute(Object arg0) {
					ProgressDialogController.hideProgressDialog(RegActivity.this);
					ResultBean resultBean = (ResultBean)arg0;
					if(resultBean.mResultCode=="1"){
						// The countdown starts only after the server accepts the number.
						startCheckCodeTimer();
					}else{
						ToastUtil.showToast(RegActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					}
					return null;
				}
			};
			
			CustomRunnable run = new CustomRunnable(runAction,completeAction);
			run.startAction();
			ProgressDialogController.showProgressDialog(RegActivity.this, "", false);
		}else{
			ToastUtil.showToast(RegActivity.this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
	}
	
	//验证码倒计时
	private void startCheckCodeTimer() {
		// Cancels any earlier timer first so two timers never both decrement mCount; this also
		// resets mCount to 61.
		stopCheckCodeTimer();
		// The Timer runs on its own thread, so view updates are posted to this Handler, which is
		// bound to the looper of the thread calling this method.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mTvSendCode.setText(String.format("%ss", mCount + ""));
				mTvSendCode.setBackgroundColor(getResources().getColor(R.color.gray));
				// Trace: the label shows 60s down to 2s. At the tick where mCount becomes 1, the
				// text is set to "1s" and then replaced at once, so the label is restored about 60
				// seconds after the start.
				if (mCount < 2) {
					stopCheckCodeTimer();
					mTvSendCode.setText("获取验证码");
					mTvSendCode.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		};
		mReSendCodeTimer = new Timer();
		mReSendCodeTimer.schedule(new TimerTask() {
			public void run() {
				// mCount is written on the timer thread and read in handleMessage.
				mCount--;
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it stops posting label updates once the screen is destroyed.
		stopCheckCodeTimer();
	}

	private void stopCheckCodeTimer() {
		// This does nothing when no countdown exists, and mCount is reset only when a timer was
		// cancelled.
		if (mReSendCodeTimer != null) {
			mReSendCodeTimer.cancel();
			mReSendCodeTimer = null;
			mCount = 61;
		}
	}
}
