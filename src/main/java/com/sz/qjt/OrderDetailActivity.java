/*
 * Shows one coach booking that groups several trainees. It renders the totals, a combined status,
 * a warning about trainees whose start times differ from the first one, and one row per trainee,
 * and lets the coach finish the order after confirming the amounts. The group arrives as an intent
 * extra; when the screen is not opened from a fragment, it also posts event 1126 on EventBus and
 * redraws when an event of type 256 carries a fresh group. initView recomputes everything from
 * mCoachReservationList and rebuilds the rows, so the list, the row views and mHeadViewList stay
 * aligned by index.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.bean.CoachReservation;
import com.sz.qjt.bean.CoachReservationParent;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.uc.AmountConfirmDialog;
import com.sz.qjt.uc.AmountConfirmDialog.IAmountDialogListener;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.uc.TipDialog.ITipDialogListener;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.DateTimeUtil;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.JsonConverter;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends Activity implements OnClickListener{
	private View mBack;
	private TextView mTvBottom;
	
	private TextView mTvSubName;
	private TextView mTvOrderStatus;
	private TextView mTvServiceTime;
	private TextView mTvServiceSpace;
	private TextView mTvAlreadyPay;
	private TextView mTvNotPay;
	private TextView mTvSumPay;
	private TextView mTvTimeErr;
	private View mTimeErrLayout;
	
	private LinearLayout mLayoutTrainer;	
	
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;
	/**
	 * One head-icon view per trainee row, in the same order as mCoachReservationList; each carries
	 * a Boolean tag saying whether the coach ticked that trainee, and the bottom button requires
	 * every tag to be true.
	 */
	private List<View> mHeadViewList = new ArrayList<View>();
	
	/**
	 * EditTexts of the amount dialog, one per reservation in list order; cleared and refilled by
	 * completeOrder and read when the coach confirms.
	 */
	private List<EditText> mOhterAmountEtList = new ArrayList<EditText>();
	
	private CoachReservationParent mCoachReservationParent;
	
	private List<CoachReservation> mCoachReservationList;
	
	/**
	 * Read from the IsFromFragment extra, default true; decides whether data is requested again
	 * and which event number announces completion.
	 */
	private boolean mIsFromFrag = true;  //是否从Fragment进入
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		// Registered before any request is posted so the 256 reply can reach onEventMainThread;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		mBack = findViewById(R.id.back_layout);
		mTvOrderStatus = (TextView) findViewById(R.id.order_status);
		mTvServiceTime = (TextView) findViewById(R.id.service_time);
		mTvServiceSpace = (TextView) findViewById(R.id.service_time_space);		
		mTvSubName = (TextView) findViewById(R.id.sub);				
		
		mTvAlreadyPay = (TextView) findViewById(R.id.already_pay_tv);
		mTvNotPay = (TextView) findViewById(R.id.not_pay);
		mTvSumPay = (TextView) findViewById(R.id.sum);		
		mTvBottom = (TextView) findViewById(R.id.btn_bottom);
		mTvTimeErr = (TextView) findViewById(R.id.tv_time_err_tip);
		mTimeErrLayout = findViewById(R.id.time_err_tip_layout);
		
		mLayoutTrainer = (LinearLayout) findViewById(R.id.trainer_layout);
		
		mTvBottom.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		// The amount fields are still 0 here, so the labels read ￥0.0 until initView replaces
		// them.
		mTvAlreadyPay.setText("￥"+mAlreadyPay);
		mTvNotPay.setText("￥"+mNotPay);
		mTvSumPay.setText("￥"+mSumPay);
		
		mIsFromFrag = getIntent().getBooleanExtra("IsFromFragment", true);
		
		// Must run before initView, since refreshTrainerLayout hands mImageLoader and its options
		// to every row.
		initImageLoader();	
		
		Serializable obj = getIntent().getSerializableExtra("CoachReservationParent");
		// Without the extra nothing else is filled in; initView and the 1126 post both read item
		// 0, so the group must not be empty.
		if(obj != null)
		{
			mCoachReservationParent =  (CoachReservationParent) obj;
			mCoachReservationList = mCoachReservationParent.mCoachReservationList;
			initView();
			
			if(mIsFromFrag == false)  //不是从Fragment进入的 需要重新请求数据
			{
				// The progress dialog stays up until an event of type 256 arrives; the request
				// carries the first reservation id to stand for the whole group.
				ProgressDialogController.showProgressDialog(OrderDetailActivity.this, "", true);
				EventBus.getDefault().post(new AnyEventType(1126, 
						mCoachReservationList.get(0).mReservationId));
			}
		}		
	}
	
	/**
	 * EventBus delivers to this method on the main thread. Only type 256 is handled: its object
	 * replaces the whole group and the screen is redrawn; the progress dialog is only hidden when
	 * it was shown, that is, when the screen was not opened from a fragment.
	 */
	public void onEventMainThread(AnyEventType event)
	{
		if(event.getType() == 256)
		{
			if(mIsFromFrag == false)
			{
				ProgressDialogController.hideProgressDialog(OrderDetailActivity.this);
			}
			
			mCoachReservationParent = (CoachReservationParent) event.getObj();
			mCoachReservationList = mCoachReservationParent.mCoachReservationList;
			initView();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Totals are rebuilt from zero in each initView; the unpaid label is computed there as mSumPay
	 * minus mAlreadyPay.
	 */
	private float mAlreadyPay;  //已支付部分
	private float mSumPay;  //总计
	private float mNotPay = 0;  //未支付部分
	
	/**
	 * Derives every figure from mCoachReservationList, so it can run again after a refresh or a
	 * removal. Service time, length and subject come from item 0 only. Amounts and pay amounts are
	 * parsed as floats and summed: amounts 100 and 150 with pay amounts 100 and 0 show a sum of
	 * ￥250.0, paid ￥100.0 and unpaid ￥150.0.
	 */
	private void initView()
	{
		mNotPay = 0;
		mAlreadyPay = 0;
		mSumPay = 0;
		
		mTvServiceTime.setText(mCoachReservationList.get(0).mStartTime);
		
		//计算两个时间的跨度		
		Map<String,Long> spaceMap = DateTimeUtil.getTimeSpace(DateTimeUtil.strToDate(mCoachReservationList.get(0).mStartTime, "yyyy-MM-dd HH:mm:ss").getTime() 
				, DateTimeUtil.strToDate(mCoachReservationList.get(0).mEndTime, "yyyy-MM-dd HH:mm:ss").getTime());
		// Uses the Hour entry of the span map between item 0's start and end.
		mTvServiceSpace.setText(spaceMap.get("Hour")+"小时");		
		
		mTvSubName.setText(mCoachReservationList.get(0).mSubjectName);
		
		List<CoachReservation> timeErrRes = new ArrayList<CoachReservation>(); //存储时间不匹配的项
		
		// Only the sizes of these buckets matter; they record which status codes occur in the
		// group.
		List<String> tempOrderSuccess = new ArrayList<String>();
		List<String> tempOrderConfirm = new ArrayList<String>();
		List<String> tempWaitPay = new ArrayList<String>();
		List<String> tempAlreadyPay = new ArrayList<String>();
		List<String> tempCompleted = new ArrayList<String>();
		List<String> tempCancel = new ArrayList<String>();		
		
		for(int i=0;i<mCoachReservationList.size();i++)
		{
			CoachReservation res = mCoachReservationList.get(i);
			mSumPay += Float.parseFloat(res.mAmount);
			mAlreadyPay += Float.parseFloat(res.mPayAmount);
			
			if(res.mStatus.equals("0"))  //预约成功
			{
    			tempOrderSuccess.add(res.mStatus);
    		}
    		else if(res.mStatus.equals("1"))  //已确认
    		{
    			tempOrderConfirm.add(res.mStatus);
    		}
    		else if(res.mStatus.equals("2"))  //待支付
    		{
    			tempWaitPay.add(res.mStatus);
    		}
    		else if(res.mStatus.equals("3"))  //已支付
    		{
    			tempAlreadyPay.add(res.mStatus);
    		}
    		else if(res.mStatus.equals("4"))  //已评价
    		{
    			tempCompleted.add(res.mStatus);
    		}
    		else if(res.mStatus.equals("5"))  //已取消
    		{
    			tempCancel.add(res.mStatus);
    		}
			
			//计算时间是否匹配
			if(i==0)
			{  //第一项添加到集合中，用来统计其他项的信息
				timeErrRes.add(res);
			}
			else  //判断其他项时间是否匹配
			{					
				//计算两个时间的跨度
				Map<String,Long> map = DateTimeUtil.getTimeSpace(DateTimeUtil.strToDate(mCoachReservationList.get(0).mStartTime, "yyyy-MM-dd HH:mm:ss").getTime() 
						, DateTimeUtil.strToDate(res.mStartTime, "yyyy-MM-dd HH:mm:ss").getTime());
				long hours = map.get("Hour");
				if(hours > 1)
				{
					timeErrRes.add(res);
				}
			}
		}
		
		mTvAlreadyPay.setText("￥"+mAlreadyPay);
		mTvNotPay.setText("￥"+(mSumPay-mAlreadyPay));
		mTvSumPay.setText("￥"+mSumPay);
		
		// The status shown is the first code present in the order 0 to 5, so a single trainee
		// still at 0 makes the whole group read 预约成功. Only codes 0 and 1 make the bottom button
		// visible; the other branches leave its visibility unchanged.
		if(tempOrderSuccess.size()>0)
  	    {
			mTvOrderStatus.setText("预约成功");
			mTvBottom.setVisibility(View.VISIBLE);
  	    }
  	    else if(tempOrderConfirm.size()>0)
  	    {
  	    	mTvOrderStatus.setText("已确认");
  	    	mTvBottom.setVisibility(View.VISIBLE);
  	    }
  	    else if(tempWaitPay.size()>0)
  	    {
  	    	mTvOrderStatus.setText("待支付");
  	    }
  	    else if(tempAlreadyPay.size()>0)
  	    {
  	    	mTvOrderStatus.setText("已支付");
  	    }
  	    else if(tempCompleted.size()>0)
  	    {
  	    	mTvOrderStatus.setText("已评价");
  	    }
  	    else if(tempCancel.size()>0)
  	    {
  	    	mTvOrderStatus.setText("已取消");
  	    }		
		
		//显示时间不匹配的项
		if(timeErrRes.size()>1)
		{
			mTimeErrLayout.setVisibility(View.VISIBLE);
			
			String nameStr = "";
			if(timeErrRes.size() == 2)  //如果有两个，就用"和"连接
			{
				nameStr = timeErrRes.get(0).mTraineeName+"和"+timeErrRes.get(1).mTraineeName;
			}
			else  //有两个以上 就用","连接
			{
				// Every name but the last two ends with a comma, the second to last with 和, and
				// the last with nothing: three names A, B, C give "A,B和C", and four give
				// "A,B,C和D".
				for(int i=0;i<timeErrRes.size();i++)
				{
					CoachReservation res = timeErrRes.get(i);
					if(i==0)
					{
						nameStr += res.mTraineeName + ",";
					}
					else if(i<timeErrRes.size()-2)
					{
						nameStr += res.mTraineeName + ",";
					}
					else if(i == timeErrRes.size()-1)
					{
						nameStr += res.mTraineeName;
					}
					else
					{
						nameStr += res.mTraineeName + "和";
					}
				}
			}
			
			mTvTimeErr.setText("学员"+nameStr+"的练车时间段不匹配，请联系学员协商确认时间。");
		}
		else
		{
			mTimeErrLayout.setVisibility(View.GONE);
		}
		
		refreshTrainerLayout();
	}
	
	/**
	 * Rebuilds one row per reservation after dropping the old rows and head views. Each head tag
	 * restarts at false, so ticks the coach made are lost on every redraw. Each row keeps its
	 * reservation as the tag that the row click forwards.
	 */
	private void refreshTrainerLayout()
	{
		mLayoutTrainer.removeAllViews();
		mHeadViewList.clear();
		
		for(int i=0;i<mCoachReservationList.size();i++)
		{
			CoachReservation res = mCoachReservationList.get(i);			
			
			View itemView = getLayoutInflater().inflate(R.layout.detail_trainer_item, null);
			itemView.setTag(res);		
			mLayoutTrainer.addView(itemView);
			
			//设置条目属性
			final View holeLayout = itemView.findViewById(R.id.trainer_item_layout);
			
			final View gou = itemView.findViewById(R.id.gou);
			final TextView tvAddr = (TextView) itemView.findViewById(R.id.up_addr);
			final View headLayout = itemView.findViewById(R.id.head_icon_layout);		
			final View callLayout = itemView.findViewById(R.id.call_layout);
			
			TextView name = (TextView) itemView.findViewById(R.id.name);
			name.setText(res.mTraineeName);
			
			TextView pay = (TextView) itemView.findViewById(R.id.pay);			
			pay.setText("￥"+res.mAmount);
			
			ImageView headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
			mImageLoader.displayImage(res.mTraineeImgaeUrl, headIcon, mImageLoaderOptions, null);
			
			tvAddr.append(res.mRendezvous);
			
			// The phone number rides on the view tag so the listener reads the number of the row
			// that was tapped.
			callLayout.setTag(res.mTraineeTel);
			
			final boolean isSelect = false;
			headLayout.setTag(isSelect);
			mHeadViewList.add(headLayout);
			
			callLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the TipDialog's right button places the call; the left one does
					// nothing.
					final String tel = v.getTag()+"";				
					final TipDialog dialog = new TipDialog(OrderDetailActivity.this, R.style.CustomDialogStyle, tel, true);
					dialog.show();
					dialog.setListener(new ITipDialogListener() {
						
						@Override
						public void clickRight() {
							dialog.dismiss();	
							IntentController.openCallIntent(OrderDetailActivity.this, tel);
						}
						
						@Override
						public void clickLeft() {
							
						}
					});
				}
			});
			
			//设置学员头像点击事件
			headLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the Boolean tag and swaps the tick image and backgrounds to match; the
					// bottom button checks these tags.
					boolean isSelect = (Boolean) v.getTag();
					if(isSelect)
					{
						gou.setBackgroundResource(R.drawable.gou_r_white);
						holeLayout.setBackgroundColor(getResources().getColor(R.color.white));
						tvAddr.setBackgroundColor(getResources().getColor(R.color.gray8));
						v.setTag(false);
					}
					else
					{
						gou.setBackgroundResource(R.drawable.gou_r_green);
						holeLayout.setBackgroundColor(getResources().getColor(R.color.gray5));
						tvAddr.setBackgroundColor(getResources().getColor(R.color.gray7));
						v.setTag(true);
					}
				}
			});
			
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the trainee's detail with the reservation, the group size and the
					// origin flag; the answer returns in onActivityResult under request code 1001.
					Intent intent = new Intent(OrderDetailActivity.this, OrderPersonDetailActivity.class);
					intent.putExtra("CoachReservation", (CoachReservation)v.getTag());
					intent.putExtra("TrainerCount", mCoachReservationList.size());
					intent.putExtra("IsFromFragment", mIsFromFrag);
					startActivityForResult(intent, OrderDetailActivity.SubActivityRequestCode);
				}
			});
		}
	}
	
	private static final int SubActivityRequestCode = 1001;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// The child returns a ReservationId extra: an empty string closes this screen too, any
		// other id removes that reservation, and a missing extra changes nothing.
		if(resultCode == Activity.RESULT_OK && requestCode == OrderDetailActivity.SubActivityRequestCode)
		{
			String returnStr = data.getStringExtra("ReservationId");
			if(returnStr != null)
			{
				if(returnStr.equals(""))
				{
					finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
				else
				{
					removeItem(returnStr);  //移除某一项
				}
			}
		}
	}
	
	/**
	 * Finds the first reservation whose id matches and removes its row, its list entry and its
	 * head view at the same index; if no id matches, nothing changes. Any exception is printed and
	 * not rethrown.
	 */
	private void removeItem(String id)
	{
		try
		{
			int delIndex = -1;
			for(int i=0;i<mCoachReservationList.size();i++)
			{
				CoachReservation res = mCoachReservationList.get(i);
				if(res.mReservationId.equals(id))
				{
					mLayoutTrainer.removeViewAt(i);
					delIndex = i;
					break;
				}
			}
			
			if(delIndex != -1)
			{
				mCoachReservationList.remove(delIndex);
				mHeadViewList.remove(delIndex);
				// The amounts, the status and the time tip are worked out again without it.
				initView();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mBack)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		else if(v == mTvBottom)
		{
			//检测选择的是不是所有学员 是否确认了所有学员的预约
			if(mCoachReservationList.get(0).mMode.equals("S"))  //模式为S时不用检测
			{
				completeOrder();
				return;
			}
			
			// Outside mode S, every reservation must have left status 0 and every trainee row must
			// be ticked; the first failure shows a toast and stops.
			for(CoachReservation res : mCoachReservationList)
			{
				if(res.mStatus.equals("0"))
				{
					ToastUtil.showToast(OrderDetailActivity.this, "请先确认所有学员的预约再操作", 
							ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					return;
				}
			}
			for(View view : mHeadViewList)
			{
				boolean isSelect = (Boolean) view.getTag();
				if(!isSelect)
				{
					ToastUtil.showToast(OrderDetailActivity.this, "请勾选所有学员再操作", 
							ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					return;
				}
			}					
			
			completeOrder();
		}		
	}
	
	/**
	 * Builds an AmountConfirmDialog with one row per reservation showing the name, the original
	 * amount and an EditText for another amount. The listener is set before the rows are added; it
	 * only reads mOhterAmountEtList when the coach confirms.
	 */
	private void completeOrder()
	{
		final AmountConfirmDialog dialog = new AmountConfirmDialog(this, R.style.CustomDialogStyle, true);
		dialog.showDialog();
		mOhterAmountEtList.clear();
		dialog.setListener(new IAmountDialogListener() {
			
			@Override
			public void clickConfirm(Object obj) {
				
				IDataAction runAction = new IDataAction() {
					
					@Override
					public Object actionExecute(Object obj) {
						// The first request sends the entered amounts; only when its result code
						// is "1" does the second request mark all the group's reservations
						// completed.
						String confirmAmount = JsonConverter.convertConfirmAmount(mOhterAmountEtList, mCoachReservationList);
						ResultBean rb = NetDataUtil.updateReservitonListPrice(OrderDetailActivity.this, confirmAmount);
						
						if("1".equals(rb.mResultCode))  //确认的金额正确 就提交完成
						{							
							String idStr = "";
							for(int i=0;i<mCoachReservationList.size();i++)
							{
								CoachReservation res = mCoachReservationList.get(i);
								idStr += res.mReservationId+",";
							}
							// Drops the trailing comma: ids 11 and 12 give "11,12," and then
							// "11,12".
							idStr = idStr.substring(0, idStr.length()-1);
							
							rb = NetDataUtil.updateStutusTocompleteTrain(OrderDetailActivity.this, new UIDFactory().getUID(), idStr);
							return rb;
						}
						
						return rb;
					}
				};
				
				IDataAction completeAction = new IDataAction() {
					
					@Override
					public Object actionExecute(Object obj) {
						//判断是否提交成功，成功就发送消息去刷新另一个界面
						try
						{
							// Hides the progress dialog shown after startAction. A null argument
							// counts as a failed submission, and a code other than "1" shows the
							// returned description.
							ProgressDialogController.hideProgressDialog(OrderDetailActivity.this);
							if(obj != null)
							{
								ResultBean rb = (ResultBean) obj;
								if("1".equals(rb.mResultCode))
								{
									dialog.dismiss();
									ToastUtil.showToast(OrderDetailActivity.this, "完成", 
											ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
									// Hiding the button blocks a second completion from this
									// screen. The event number tells listeners where this screen
									// was opened from: 125 for a fragment and 1125 otherwise, each
									// time with item 0's id.
									mTvBottom.setVisibility(View.GONE);
									
									//通知另一个界面刷新，统一传递第一项的ID
									if(mIsFromFrag)
									{
										EventBus.getDefault().post(new AnyEventType(125, 
												mCoachReservationList.get(0).mReservationId));
									}
									else
									{
										EventBus.getDefault().post(new AnyEventType(1125, 
												mCoachReservationList.get(0).mReservationId));
									}
								}
								else
								{
									ToastUtil.showToast(OrderDetailActivity.this, rb.mDesc, 
											ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
								}
							}
							else
							{
								ToastUtil.showToast(OrderDetailActivity.this, "提交失败", 
										ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}					
						
						return null;
					}
				};
				
				CustomRunnable run = new CustomRunnable(runAction, completeAction);
				run.startAction();
				// Shown after startAction returns; completeAction hides it again.
				ProgressDialogController.showProgressDialog(OrderDetailActivity.this, "", false);
			}
			
			@Override
			public void clickCancel() {
				
			}
		});
		
		for(int i=0;i<mCoachReservationList.size();i++)
		{
			CoachReservation res = mCoachReservationList.get(i);
			View itemView = getLayoutInflater().inflate(R.layout.dialog_amount_item, null);
			dialog.addItem(itemView);
			
			TextView name = (TextView) itemView.findViewById(R.id.name);
			name.setText(res.mTraineeName);
			
			TextView sourceAmount = (TextView) itemView.findViewById(R.id.source_amount);
			sourceAmount.setText("￥"+res.mAmount);
			
			EditText otherAmountEt = (EditText) itemView.findViewById(R.id.other_amount_et);
			// Stored in the same order as mCoachReservationList, the other list handed to
			// JsonConverter.
			mOhterAmountEtList.add(otherAmountEt);
		}
	}
	
	/**
	 * Sets up the shared ImageLoader with options for every head icon: memory cache on, disc cache
	 * off, the default male head while loading, on failure and for empty URLs, EXIF orientation
	 * respected, and corners rounded by 10.
	 */
	private void initImageLoader()
	{
		mImageLoader = ImageLoader.getInstance();		
		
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
}
