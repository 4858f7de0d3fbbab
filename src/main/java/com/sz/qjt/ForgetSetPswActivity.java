/*
 * Collects a new six-digit payment password twice through a grid input and, when both entries
 * match, sends it with the code passed in the intent to reset the password. The button's click
 * handler moves mInputCount from the first entry to the confirmation step. The password view's
 * listener keeps mNowEtPsw holding the last full entry and enables the button only when six
 * characters are present. setPsw runs the reset request through CustomRunnable and shows a
 * non-cancelable progress dialog that its completion action hides.
 */
package com.sz.qjt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.uc.psw.GridPasswordView;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

public class ForgetSetPswActivity extends Activity
{
	private GridPasswordView mPswView ;
	
	/**
	 * Step counter: 1 while the first entry is taken, 2 while the confirmation is taken; it never
	 * goes past 2, so a mismatch keeps the user on the confirmation step.
	 */
	private int mInputCount = 1 ;//第几次输入
	private String mPsw = "" ;
	private String mCode = "" ;
	
	private TextView mTvTip ;
	private Button mBtn ;
	
	/**
	 * Last value reported by onMaxLength; the button handler reads this rather than asking the
	 * view for its text.
	 */
	private String mNowEtPsw = "" ;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_set_psw);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish() ;
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out) ;
			}
		});
		
		mTvTip = (TextView)findViewById(R.id.input_tip_tv) ;
		mBtn = (Button)findViewById(R.id.btn) ;
		mPswView = (GridPasswordView)findViewById(R.id.psw_view) ;
		mBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(mInputCount == 1)
				{
					// Keeps the first entry, then clears the grid so the confirmation starts from
					// empty input.
					mPsw = mNowEtPsw ;
					
					mTvTip.setText("再次输入新支付密码");
					mBtn.setText("确 定");
					mPswView.clearPassword();
					mInputCount ++ ;
				}
				else if(mInputCount == 2)
				{
					if(mPsw.equals(mNowEtPsw))
					{
						setPsw();
					}
					else
					{
						ToastUtil.showToast(ForgetSetPswActivity.this, "两次密码输入不一致", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					}
				}
			}
		});
		
		// Code handed over by the previous screen; sent unchanged as the last argument of
		// resetPassword.
		mCode = getIntent().getStringExtra("Code");
		
		if(mPsw.length()!=6)
		{
			mBtn.setEnabled(false) ;
			mBtn.setTextColor(Color.parseColor("#5DE381"));
		}
		
		mPswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener()
		{
			
			@Override
			public void onMaxLength(String psw)
			{
				mNowEtPsw = psw ;
			}
			
			@Override
			public void onChanged(String psw)
			{
				// Example: after the fifth digit the button stays disabled with pale green text;
				// the sixth digit enables it with white text.
				if (psw.length() != 6)
				{
					mBtn.setEnabled(false) ;
					mBtn.setTextColor(Color.parseColor("#5DE381"));
				}
				else
				{
					mBtn.setEnabled(true) ;
					mBtn.setTextColor(Color.WHITE);
				}
			}
		});
	}
	
	public void setPsw()
	{
		IDataAction runAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				return NetDataUtil.resetPassword(ForgetSetPswActivity.this, new UIDFactory().getUID() , mPsw , mCode) ;
			}
		};
		
		IDataAction completeAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				try
				{
					ProgressDialogController.hideProgressDialog(ForgetSetPswActivity.this);
					// The completion action expects its argument to be a ResultBean; result code
					// "1" sets RESULT_OK for the caller and closes the screen, any other code
					// shows the server's description.
					ResultBean resultBean = (ResultBean)data ;
					if(resultBean.mResultCode == "1")
					{
						ForgetSetPswActivity.this.setResult(Activity.RESULT_OK);
						ForgetSetPswActivity.this.finish() ;
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out) ;
					}
					else
					{
						ToastUtil.showToast(ForgetSetPswActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					}
					
				}
				catch(Exception e)
				{
					// Any exception, such as a null or non-ResultBean argument, ends in a generic
					// failure toast instead of propagating.
					e.printStackTrace();
					ToastUtil.showToast(ForgetSetPswActivity.this, "设置失败，请稍后再试", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				
				
				return null ;
			}
		} ;
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction) ;
		run.startAction() ;
		
		// Not cancelable, so the user waits until the completion action hides it.
		ProgressDialogController.showProgressDialog(this, "", false);
	}
}
