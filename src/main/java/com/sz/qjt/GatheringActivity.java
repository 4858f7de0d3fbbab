/*
 * Shows the coach's balance and promotion code and opens the withdrawal and bill screens.
 * loadCoachMsg fetches coach data, stores it in a serialized file and in AppInfo.mCoachMsg,
 * updates the balance label and posts an event with id 1001 carrying the head image URL and name.
 * On a non-success result it falls back to the cached copy, subtracting any amount just withdrawn.
 * Withdrawal first checks through checkHavePsw that a withdrawal password exists, then opens
 * CashoutActivity for a result; when that returns OK, the paid amount goes into mPayedAmount and
 * loadCoachMsg runs again.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.SerializeManager;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GatheringActivity extends Activity implements View.OnClickListener
{
	private View mBack ;
	private TextView mTvSum ;//总收益
	private TextView mTvProCode ;//推广码
	private View mCashOut ;//提现
	private View mBill ;
	
	/**
	 * Amount reported back by CashoutActivity; subtracted only from the cached balance when the
	 * refresh query fails.
	 */
	private float mPayedAmount = 0 ;//已付款的钱
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gathering);
		
		mBack = findViewById(R.id.back_layout) ;
		mTvSum = (TextView)findViewById(R.id.sum) ;
		mTvProCode = (TextView)findViewById(R.id.pro_code_tv) ;
		mCashOut = findViewById(R.id.cashout) ;
		mBill = findViewById(R.id.bill);
		
		mBack.setOnClickListener(this);
		mBill.setOnClickListener(this);
		mCashOut.setOnClickListener(this);
		
		// Placeholder shown until loadCoachMsg returns a balance.
		mTvSum.setText("￥0.0");
		initView() ;
	}
	
	private void initView()
	{
		if(AppInfo.mCoachMsg != null)
		{
			// append adds the code after whatever text the view already holds.
			mTvProCode.append(AppInfo.mCoachMsg.mPromotionCode);
			mCashOut.setOnClickListener(this);
		}
		
		loadCoachMsg();
	}
	
	private void loadCoachMsg()
	{
		IDataAction runAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				return NetDataUtil.queryCoach(GatheringActivity.this,new UIDFactory().getUID()) ;
			}
		};
		
		IDataAction completeAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				try
				{
					ProgressDialogController.hideProgressDialog(GatheringActivity.this);
					ResultBean resultBean = (ResultBean) data ;
					
					if(resultBean.mResultCode =="1")
					{
						CoachMsg coachMsg = (CoachMsg)resultBean.mObj ;
						// Saving fresh data keeps the fallback cache current for the next failed
						// query.
						SerializeManager.saveFile(coachMsg, Config.Ser_CoachInfo);
						
						AppInfo.mCoachMsg = coachMsg ;
						mTvSum.setText("￥"+AppInfo.mCoachMsg.mBalance);
						
						HashMap<String, String> headMap = new HashMap<String, String>() ;
						headMap.put("HeadUrl", coachMsg.mImgUrl) ;
						headMap.put("Name", coachMsg.mRealName) ;
						EventBus.getDefault().post(new AnyEventType(1001, headMap));
					}
					else
					{
						// Fallback path: the last saved coach data stands in for the failed query.
						Object serObj = SerializeManager.loadFile(Config.Ser_CoachInfo) ;
						if(serObj != null)
						{
							AppInfo.mCoachMsg = (CoachMsg)serObj ;
							// Example: a cached balance of "150.0" with mPayedAmount 50 gives
							// "100.0"; the adjusted copy is written back, so a later failed query
							// starts from it.
							AppInfo.mCoachMsg.mBalance = (Float.parseFloat(AppInfo.mCoachMsg.mBalance) - mPayedAmount)+"" ;
							
							HashMap<String, String> headMap = new HashMap<String, String>() ;
							headMap.put("HeadUrl", AppInfo.mCoachMsg.mImgUrl) ;
							headMap.put("Name", AppInfo.mCoachMsg.mRealName) ;
							mTvSum.setText("￥"+AppInfo.mCoachMsg.mBalance);
							EventBus.getDefault().post(new AnyEventType(1001, headMap));
							
							SerializeManager.saveFile(AppInfo.mCoachMsg, Config.Ser_CoachInfo);
						}
						else
						{
							ToastUtil.showToast(GatheringActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						}
					}
					
					// Reset after either branch finishes without an exception, so the same
					// withdrawal is not subtracted again by the next refresh.
					mPayedAmount = 0 ;
				}
				catch(Exception e)
				{
					e.printStackTrace() ;
				}
				
				return null ;
			}
		};
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction) ;
		run.startAction();
		
		ProgressDialogController.showProgressDialog(this, "", false);
	}

	@Override
	public void onClick(View v)
	{
		if(v == mBack)
		{
			finish() ;
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out) ;
		}
		else if(v == mCashOut)
		{
			if(AppInfo.mCoachMsg != null)
			{
				// mBalance is held as a string; parseFloat throws on a non-numeric value. A
				// balance of exactly 0 blocks withdrawal with a toast.
				float balance = Float.parseFloat(AppInfo.mCoachMsg.mBalance) ;
				if(balance != 0)
				{
					checkHavePsw(balance);
				}
				else
				{
					ToastUtil.showToast(this, "您还没有可提现的金额哦", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
			}
			else
			{
				ToastUtil.showToast(this, "教练信息获取失败，请稍后再来试试哦", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			}
		}
		else if(v == mBill)
		{
			Intent intent = new Intent(this,BillActivity.class) ;
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	private void checkHavePsw(final float balance)
	{
		IDataAction runAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				return NetDataUtil.passwordExit(GatheringActivity.this, new UIDFactory().getUID()) ;
			}
		};
		
		IDataAction completeAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				try
				{
					ProgressDialogController.hideProgressDialog(GatheringActivity.this);
					ResultBean resultBean = (ResultBean)data ;
					
					if(resultBean.mResultCode == "1")
					{
						// mObj is expected to be a Boolean telling whether a withdrawal password
						// exists; without one the user is told where to set it.
						boolean isHavePwd = (Boolean)resultBean.mObj ;
						if(!isHavePwd)
						{
							ToastUtil.showToast(GatheringActivity.this, "请到“设置-密码管理”中设置提现密码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						}
						else
						{
							Intent intent = new Intent(GatheringActivity.this,CashoutActivity.class) ;
							// The balance is passed under the key "Blance"; request code 4211 ties
							// the returned result to onActivityResult.
							intent.putExtra("Blance", balance) ;
							GatheringActivity.this.startActivityForResult(intent, 4211);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
					else
					{
						ToastUtil.showToast(GatheringActivity.this, "系统异常，请稍后再试", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				return null ;
			}
		};
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction) ;
		run.startAction();
		
		ProgressDialogController.showProgressDialog(this, "", false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == 4211)
			{
				// Only request 4211 with RESULT_OK triggers a refresh; a missing PayAmount extra
				// counts as 0.
				mPayedAmount = data.getFloatExtra("PayAmount", 0) ;
				loadCoachMsg();
			}
		}
	}
}
