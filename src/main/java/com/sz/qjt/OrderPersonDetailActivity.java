/*
 * Shows one student reservation to a coach, lets the coach change its booked hours, and confirms
 * or cancels it. onCreate reads a serialized CoachReservation, a trainer count and an origin flag
 * from the Intent. initView then fills the screen from that reservation, and it runs again
 * whenever an EventBus event of type 257 delivers a replacement. The time-picker overlay stores
 * the chosen hours in mChangedStartTime and mChangedEndTime, which confirm later sends. Both
 * confirm and cancel hand a network call to CustomRunnable, keep a progress dialog up until their
 * completion action runs, and post an EventBus event so other screens can refresh.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.bean.CoachReservation;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.DateTimeUtil;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;
import com.sz.qjt.wheel.NumericWheelAdapter;
import com.sz.qjt.wheel.StrArrayWheelView;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class OrderPersonDetailActivity extends Activity implements View.OnClickListener{

	private View mBack;
	
	private ImageView mImgHead;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvPayStatus;
	private View mCallLayout;
	private View mConfirmLayout;
	private View mCancel;
	private View mConfirm;
	
	private View mTimeDialogCancel;
	private View mTimeDialogConfirm;
	private View mChooseTimeDialog;
	private StrArrayWheelView mStartWheel;
	private StrArrayWheelView mEndWheel;
	
	private TextView mTvSubName;
	private TextView mTvUpAddr;
	private TextView mTvServiceTime;
	private TextView mTvPerPrice;
	private TextView mTvOderTime;
	private TextView mTvSumPay;
	
	private View mServiceTimeLayout;
	private View mServiceTimeArrow;
	
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;
	//订单信息
	private CoachReservation mRes;
	/**
	 * Stays empty until the picker is confirmed, and confirm sends null in that case. After a pick
	 * it holds only the bare start hour, such as "9", not a timestamp.
	 */
	private String mChangedStartTime = "";
	private String mChangedEndTime = "";
	/**
	 * Defaults to 1 when the Intent has no extra. cancel uses it to decide which result, if any,
	 * to return to the caller.
	 */
	private int mTrainerCount = 0;
	/**
	 * True when opened from a fragment. It selects event type 125 instead of 1125 after a confirm
	 * or cancel.
	 */
	private boolean mIsFromFrag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_order_person_detail);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives reservation
		// updates only while this screen exists.
		EventBus.getDefault().register(this);
		
		mBack = findViewById(R.id.back_layout);
		
		mImgHead = (ImageView)findViewById(R.id.head_icon);
		mTvName = (TextView)findViewById(R.id.name);
		mTvTime = (TextView)findViewById(R.id.time);
		mCallLayout = findViewById(R.id.call_layout);
		mConfirmLayout = findViewById(R.id.confirm_layout);
		mTimeDialogCancel = findViewById(R.id.btn_datetime_cancel);
		mTimeDialogConfirm = findViewById(R.id.btn_datetime_sure);
		mChooseTimeDialog = findViewById(R.id.choose_time_dialog);
		
		mTvSubName = (TextView)findViewById(R.id.subname);
		mServiceTimeLayout = findViewById(R.id.service_time_layout);
		mServiceTimeArrow = findViewById(R.id.service_time_arrow);
		mTvUpAddr = (TextView)findViewById(R.id.up_addr);
		mTvServiceTime = (TextView)findViewById(R.id.service_time);
		mTvPerPrice = (TextView)findViewById(R.id.per_price);
		mTvOderTime = (TextView)findViewById(R.id.order_time);
		mTvSumPay = (TextView)findViewById(R.id.sum_amount);
		mTvPayStatus = (TextView)findViewById(R.id.pay_status);
		mCancel = findViewById(R.id.cancel);
		mConfirm = findViewById(R.id.confirm);
		mStartWheel = (StrArrayWheelView)findViewById(R.id.start_wheel);
		mEndWheel = (StrArrayWheelView)findViewById(R.id.end_wheel);
		
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mCallLayout.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mTimeDialogCancel.setOnClickListener(this);
		mTimeDialogConfirm.setOnClickListener(this);
		mChooseTimeDialog.setOnClickListener(this);
		
		// initView reads mRes without a null check, so callers must put a CoachReservation under
		// this key.
		mRes = (CoachReservation)getIntent().getSerializableExtra("CoachReservation");
		mTrainerCount = getIntent().getIntExtra("TrainerCount", 1);
		mIsFromFrag = getIntent().getBooleanExtra("IsFromFragment", true);
		
		// The loader options must be built before initView displays the head image.
		initImageLoader();
		initView();
		initTime(7, 7);
	}

	/**
	 * Gives both wheels the same NumericWheelAdapter and selects the given item index. Cyclic
	 * scrolling lets each wheel wrap from its last item back to its first. onClick parses the
	 * selected item text as a whole hour.
	 */
	private void initTime(int currentItem1,int currentItem2)
	{
		mStartWheel.setAdapter(new NumericWheelAdapter(7, 24, 4));
		mStartWheel.setCurrentItem(currentItem1);
		mStartWheel.setCyclic(true);
        
        mEndWheel.setAdapter(new NumericWheelAdapter(7, 24, 4));
        mEndWheel.setCurrentItem(currentItem2);
        mEndWheel.setCyclic(true);
	}
	
	/**
	 * Fills every field from mRes and decides which controls are usable. It first resets
	 * everything to the read-only state because it also runs again on event 257, and visibility or
	 * listeners left from an earlier reservation would otherwise stay.
	 */
	private void initView()
	{
		mImageLoader.displayImage(mRes.mTraineeImgaeUrl, mImgHead,mImageLoaderOptions,null);
		mTvName.setText(mRes.mTraineeName);
		mTvTime.setText(mRes.mStartTime);
		mTvSubName.setText(mRes.mSubjectName);
		mTvUpAddr.setText(mRes.mRendezvous);
		mTvPerPrice.setText(mRes.mPrice+"元/小时");
		mTvOderTime.setText(mRes.mCreateTime);
		mTvSumPay.setText(mRes.mAmount);
		
		mConfirmLayout.setVisibility(View.GONE);
		mServiceTimeArrow.setVisibility(View.GONE);
		mServiceTimeLayout.setOnClickListener(null);
		mServiceTimeLayout.setBackgroundResource(R.drawable.white_white_selector);
		
		// Status 0 is the only state that shows the confirm/cancel bar and makes the service time
		// tappable. Statuses 1, 2 and 5 show unpaid, and 3 and 4 show paid. Any other status
		// leaves the pay label as it was.
		if(mRes.mStatus.equals("0")){
			mConfirmLayout.setVisibility(View.VISIBLE);
			mServiceTimeArrow.setVisibility(View.VISIBLE);
			mServiceTimeLayout.setOnClickListener(this);
			mServiceTimeLayout.setBackgroundResource(R.drawable.list_item_selector);
			mTvPayStatus.setText("未支付");
		}else if(mRes.mStatus.equals("1")||mRes.mStatus.equals("2")||mRes.mStatus.equals("5")){
			mTvPayStatus.setText("未支付");
		}else if(mRes.mStatus.equals("3")||mRes.mStatus.equals("4")){
			mTvPayStatus.setText("已支付");
		}
		
		// Mode then overrides the status result. Mode S is always read-only. For status 0, mode R
		// keeps the confirm bar but locks the time; for example, status 0 with mode R gives a
		// visible bar with no arrow.
		if(mRes.mMode.equals("S")){
			mConfirmLayout.setVisibility(View.GONE);
			mServiceTimeArrow.setVisibility(View.GONE);
			mServiceTimeLayout.setOnClickListener(null);
			mServiceTimeLayout.setBackgroundResource(R.drawable.white_white_selector);
		}else{
			if(mRes.mStatus.equals("0")){
				mConfirmLayout.setVisibility(View.VISIBLE);
				if(!mRes.mMode.equals("R")){
					mServiceTimeArrow.setVisibility(View.VISIBLE);
					mServiceTimeLayout.setOnClickListener(this);
					mServiceTimeLayout.setBackgroundResource(R.drawable.list_item_selector);
				}else{
					mServiceTimeArrow.setVisibility(View.GONE);
					mServiceTimeLayout.setOnClickListener(null);
					mServiceTimeLayout.setBackgroundResource(R.drawable.white_white_selector);
				}
			}
		}
		
		// Both timestamps must parse with the yyyy-MM-dd HH:mm:ss pattern. The shown duration is
		// the "Hour" entry of the span map.
		Map<String, Long> spaceMap = DateTimeUtil.getTimeSpace(DateTimeUtil.strToDate(mRes.mStartTime, "yyyy-MM-dd HH:mm:ss").getTime(), DateTimeUtil.strToDate(mRes.mEndTime, "yyyy-MM-dd HH:mm:ss").getTime());
		mTvServiceTime.setText(mRes.mStartTime+"  "+spaceMap.get("Hour")+"小时");
	}
	
	@Override
	public void onClick(View v) {
		if(v == mCallLayout){
			// The dialog shows the student's phone number. Only the right button dials it, since
			// the left callback is empty.
			final TipDialog dialog = new TipDialog(this, R.style.CustomDialogStyle, mRes.mTraineeTel,true);
			dialog.show();
			dialog.setListener(new TipDialog.ITipDialogListener() {
				@Override
				public void clickRight() {
					dialog.dismiss();
					IntentController.openCallIntent(OrderPersonDetailActivity.this, mRes.mTraineeTel);
				}
				@Override
				public void clickLeft() {
				}
			});
		}else if(v == mServiceTimeLayout){
			mChooseTimeDialog.setVisibility(View.VISIBLE);
		}else if(v == mBack){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(v == mCancel){
			cancel();
		}else if(v == mConfirm){
			confirm();
		}else if(v == mChooseTimeDialog || v == mTimeDialogCancel){
			mChooseTimeDialog.setVisibility(View.GONE);
		}else if(v == mTimeDialogConfirm){
			int startTime = Integer.parseInt(mStartWheel.getTextItem(mStartWheel.getCurrentItem()));
			int endTime = Integer.parseInt(mEndWheel.getTextItem(mEndWheel.getCurrentItem()));
			// Rejects equal or reversed hours, so at least one hour must be chosen.
			if(endTime-startTime<1){
				ToastUtil.showToast(this, "请正确选择开始时间和结束时间", ToastUtil.Short_Show, 
						Gravity.CENTER, 0, 0);
			}else{
				mChooseTimeDialog.setVisibility(View.GONE);
				// The total is hours times the unit price as a float string; for example, 9 to 11
				// at price "50" shows 100.0.
				mTvSumPay.setText((endTime-startTime)*Float.parseFloat(mRes.mPrice)+"");
				// Builds the full date-time only for display, zero-padding single-digit hours so 9
				// becomes 09:00:00. The field is then overwritten with the bare hour, so confirm
				// sends hour values.
				mChangedStartTime = mRes.mStartTime.split(" ")[0]+" "+ (startTime<10?("0"+startTime):startTime)+":00:00";
				mTvServiceTime.setText(mChangedStartTime+"  "+(endTime-startTime)+"小时");
				mChangedStartTime = startTime+"";
				mChangedEndTime = endTime+"";
			}
		}
	}
	/**
	 * 取消预约
	 */
	private void cancel(){
		// The request runs through CustomRunnable. completeAction treats a null arg0 as failure
		// and otherwise reads it as a ResultBean, where result code "1" means success.
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object arg0) {
				return NetDataUtil.cancelReservation(OrderPersonDetailActivity.this,new UIDFactory().getUID(), mRes.mReservationId);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object arg0) {
				ProgressDialogController.hideProgressDialog(OrderPersonDetailActivity.this);
				if(arg0 != null){
					ResultBean rb = (ResultBean)arg0;
					if("1".equals(rb.mResultCode)){
						ToastUtil.showToast(OrderPersonDetailActivity.this, "取消预约成功", ToastUtil.Short_Show, 
								Gravity.CENTER, 0, 0);
						if(mIsFromFrag){
							EventBus.getDefault().post(new AnyEventType(125,mRes.mReservationId));
						}else{
							EventBus.getDefault().post(new AnyEventType(1125,mRes.mReservationId));
							// When not opened from a fragment and there are several trainers, the
							// cancelled id is returned. With exactly one trainer an empty id is
							// returned instead. When opened from a fragment with several trainers,
							// no result is set.
							if(mTrainerCount > 1){
								Intent intent = new Intent();
								intent.putExtra("ReservationId", mRes.mReservationId);
								setResult(RESULT_OK, intent);
							}
						}
						if(mTrainerCount == 1){
							Intent intent = new Intent();
							intent.putExtra("ReservationId", "");
							setResult(RESULT_OK, intent);
						}
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}else{
						ToastUtil.showToast(OrderPersonDetailActivity.this, rb.mDesc, ToastUtil.Short_Show, 
								Gravity.CENTER, 0, 0);
					}
				}else{
					ToastUtil.showToast(OrderPersonDetailActivity.this, "取消失败", ToastUtil.Short_Show, 
							Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		// The dialog is shown after startAction and hidden first thing in completeAction.
		ProgressDialogController.showProgressDialog(OrderPersonDetailActivity.this, "", false);
	}
	/**
	 * 确认预约
	 */
	private void confirm(){
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object arg0) {
				// If the picker was never used, both fields are empty and go out as null, so no
				// new times are sent.
				return NetDataUtil.updateReservationInfoTime(OrderPersonDetailActivity.this,new UIDFactory().getUID(), mRes.mReservationId
						,mChangedStartTime.equals("")?null:mChangedStartTime
						,mChangedEndTime.equals("")?null:mChangedEndTime);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object arg0) {
				ProgressDialogController.hideProgressDialog(OrderPersonDetailActivity.this);
				if(arg0 != null){
					ResultBean rb = (ResultBean)arg0;
					if("1".equals(rb.mResultCode)){
						ToastUtil.showToast(OrderPersonDetailActivity.this, "确认预约成功", ToastUtil.Short_Show, 
								Gravity.CENTER, 0, 0);
						// Unlike cancel, a successful confirm keeps the screen open and sets no
						// result.
						if(mIsFromFrag)
							EventBus.getDefault().post(new AnyEventType(125,mRes.mReservationId));
						else
							EventBus.getDefault().post(new AnyEventType(1125,mRes.mReservationId));
					}else{
						ToastUtil.showToast(OrderPersonDetailActivity.this, rb.mDesc, ToastUtil.Short_Show, 
								Gravity.CENTER, 0, 0);
					}
				}else{
					ToastUtil.showToast(OrderPersonDetailActivity.this, "确认预约失败", ToastUtil.Short_Show, 
							Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		ProgressDialogController.showProgressDialog(OrderPersonDetailActivity.this, "", false);
	}
	
	private void initImageLoader(){
		mImageLoader = ImageLoader.getInstance();
		// Loading, failure and an empty URL all show the default head image. Images are cached in
		// memory only, and corners are rounded with radius 10.
		mImageLoaderOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.head_default_male)
		.showImageOnLoading(R.drawable.head_default_male)
		.showImageForEmptyUri(R.drawable.head_default_male)
		.cacheOnDisc(false)
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
	}
	
	
	/**
	 * EventBus calls this on the main thread. Only type 257 is handled: it replaces the
	 * reservation and redraws. Hours already picked in the change fields are kept.
	 */
	public void onEventMainThread(AnyEventType event){
		if(event.getType() == 257){
			mRes = (CoachReservation)event.getObj();
			initView();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
