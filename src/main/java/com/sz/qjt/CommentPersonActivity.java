/*
 * Lets a coach rate a trainee on each test item and pick a practice-time value from 1 to 4, then
 * submit both. onCreate reads the reservation from the intent, starts a background fetch of item
 * progress and builds the number buttons. When the fetch returns, one row of three exclusive
 * checkboxes is added for each item not yet marked, and every choice is stored in
 * mCurrentCommentMap. Confirm checks the inputs, chains three network calls in the background and,
 * on success, posts refresh events over EventBus and closes. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.sz.qjt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;
import com.sz.qjt.util.ProgressDialogController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.bean.CoachReservation;
import com.sz.qjt.bean.ProgressItem;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.JsonConverter;
import com.sz.qjt.util.NetDataUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价学员
 *
 */
public class CommentPersonActivity extends Activity implements View.OnClickListener{
	private View mBack;//返回按钮
	private ImageView mImgHead;//学员头像
	private TextView mTvName;//学员名
	private View mNoData;//无数据提示
	private TextView mTvNoData;//无数据提示
	private View mRetry;//重试
	private TextView mTvSubName;//科目名称
	private View mCallLayout;//打电话
	private LinearLayout mListLayout;//上课进度评价
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;//图片加载器
	private CoachReservation mRes;//预约明细
	private List<ProgressItem> mProgressItemList;//项目评价
	/**
	 * Defaults to true when the intent has no "IsFromFragment" extra; it decides which refresh
	 * event type confirm posts after success.
	 */
	private boolean mIsFromFrag=true;//是否从Fragment进入
	private View mConfirm;//确定
	/**
	 * Holds the ids of items whose mark was already 1 or more, with the id as both key and value;
	 * confirm reads only its size.
	 */
	private HashMap<String, String> mAlreadyCommentMap=new HashMap<String, String>();//已经评价的项目map
	/**
	 * Maps a test item id to the chosen level "1", "2" or "3"; unchecking the checked box removes
	 * the entry. Confirm sends this map as it stands.
	 */
	private HashMap<String, String> mCurrentCommentMap=new HashMap<String, String>();//当前评价的项目map
	/**
	 * Turned off while a listener unchecks the sibling boxes. Example: checking box 1 puts "1",
	 * then unchecks box 2; with the flag still on, box 2's listener would remove that same id and
	 * lose the "1".
	 */
	private boolean mIsCanListenerCheck=true;//评价checkbox控制
	private View mCommentCompletedTip;//评价已经完成提示
	/**
	 * Stays -1 until a number button is tapped; confirm refuses to submit while it is -1.
	 */
	private long mTotalHour=-1;//总共时间
	private LinearLayout mHourLayout;//小时布局
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_person);
		// Registration lets onEventMainThread receive events until onDestroy unregisters.
		EventBus.getDefault().register(this);
		mBack=findViewById(R.id.back_layout);	
		mImgHead=(ImageView)findViewById(R.id.head_icon);
		mTvName=(TextView)findViewById(R.id.name);
		mCommentCompletedTip=findViewById(R.id.completed_tip);
		mTvNoData=(TextView)findViewById(R.id.nodata_tip);
		mTvSubName=(TextView)findViewById(R.id.subname);
		mCallLayout=findViewById(R.id.call_layout);
		mHourLayout=(LinearLayout)findViewById(R.id.id_hour_layout);
		mListLayout=(LinearLayout)findViewById(R.id.id_list_layout);
		mNoData=findViewById(R.id.nodata);
		mRetry=findViewById(R.id.retry);
		mConfirm=findViewById(R.id.confirm);
		
		//注册事件
		mRetry.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mCallLayout.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		
		initImageLoader();
		// The reservation must be present, because both the background query and initView read its
		// fields.
		mRes=(CoachReservation) getIntent().getSerializableExtra("CoachReservation");		
		mIsFromFrag=getIntent().getBooleanExtra("IsFromFragment", true);		
		// The fetch runs in the background, so initView runs before its result arrives; initList
		// is called later from the completion callback.
		queryTestItemList();
		initView();	
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		//相关学员资料
		mImageLoader.displayImage(mRes.mTraineeImgaeUrl, mImgHead, mImageLoaderOptions, null);
		mTvName.setText(mRes.mTraineeName);			
		mTvSubName.setText(mRes.mSubjectName);
		//初始化时间
        for (int i = 0; i <4; i++) {       	
        	// Builds four number buttons labelled 1 to 4. Each one's tag holds its number as text,
        	// which the click handler parses.
        	TextView tv=new TextView(this); 
        	tv.setTextColor(getResources().getColor(R.color.gray4));
        	tv.setBackgroundResource(R.drawable.bg_num);	
        	tv.setText(i+1+"");
        	tv.setTextSize(16);
        	tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);        	
        	tv.setTag(i+1+"");
        	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	lp.rightMargin=40;
        	tv.setLayoutParams(lp);
        	mHourLayout.addView(tv);          	
        	tv.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {						
					// Tapping the button tagged "3" sets mTotalHour to 3 and then highlights that
					// button.
					mTotalHour=Integer.parseInt(v.getTag().toString());
					showSwitchTrainTime((TextView)v);					
				}
			});
		}          
	}

	
	/**
	 * 显示切换到的时间
	 * @param view
	 */
	private void showSwitchTrainTime(TextView view){   		
		// Resets every child of the row to the unselected style before highlighting the tapped
		// one, so only one number looks chosen. Every child must be a TextView.
		for (int i = 0; i <mHourLayout.getChildCount(); i++) {
			TextView tv=(TextView) mHourLayout.getChildAt(i);
			tv.setBackgroundResource(R.drawable.bg_num);
			tv.setTextColor(getResources().getColor(R.color.gray4));			
		}
		view.setBackgroundResource(R.drawable.bg_num_check);	
		view.setTextColor(getResources().getColor(R.color.white));		
	}	
	
	@Override
	public void onClick(View v) {
		if(v==mBack){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		else if(v==mCallLayout){
			// The tip dialog shows the trainee's phone number. Only its right button acts: it
			// dismisses the dialog and opens a call to that number.
			final  TipDialog dialog=new TipDialog(this, R.style.CustomDialogStyle,mRes.mTraineeTel, true);
			dialog.show();
			dialog.setListener(new TipDialog.ITipDialogListener() { 
				@Override
				public void clickLeft() {			
					
				}
				@Override
				public void clickRight() {
					dialog.dismiss();
					IntentController.openCallIntent(CommentPersonActivity.this,mRes.mTraineeTel);
				}
			});			
		}
		else if(v==mConfirm){
			// mProgressItemList stays null until a fetch succeeds, so submission is blocked until
			// then.
			if(mProgressItemList==null){
				ToastUtil.showToast(this, "请先评价学员的练车掌握情况", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			}
			else{
				confirm();
			}
		}
		else if(v==mRetry){
			queryTestItemList();
		}
	}

	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// Rounds the head picture with radius 360 and shows the default male head while loading,
		// on failure or for an empty URL. Images are cached in memory only.
		mImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.head_default_male)
				.showImageOnLoading(R.drawable.head_default_male).showImageForEmptyUri(R.drawable.head_default_male).cacheOnDisc(false)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(360)).build();
	}
	
	/**
	 * 项目评价列表
	 */
	private void queryTestItemList(){	
		// ac runs the progress query for this trainee's phone number and returns its ResultBean.
		// completeAc treats its argument as that result and updates the views.
		IDataAction ac = new IDataAction() {

			@Override
			public Object actionExecute(Object obj) {	
				ResultBean rb = NetDataUtil.queryTestItemProgressList(CommentPersonActivity.this,new UIDFactory().getUID(),mRes.mTraineeTel);
				return rb;
			}
		};
		
		IDataAction completeAc = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				// Hidden first so the loading dialog clears on every outcome.
				ProgressDialogController.hideProgressDialog(CommentPersonActivity.this);					
				if (obj != null) {
					ResultBean rb = (ResultBean) obj;
					// Code "1" means success: the result object becomes the item list and the rows
					// are built.
					if (rb.mResultCode == "1") {
						mNoData.setVisibility(View.GONE);
						mProgressItemList = (List<ProgressItem>) rb.mObj;
						initList();						
					} 
					else{
						// A non-empty server description is shown without a retry button. An empty
						// description, or a null result, shows a generic message with retry
						// visible.
						if(!rb.mDesc.equals("")){					
							mTvNoData.setText(rb.mDesc);
							mNoData.setVisibility(View.VISIBLE);
							mRetry.setVisibility(View.GONE);						
						}
						else{
							mTvNoData.setText("获取进度失败，请重试");
							mNoData.setVisibility(View.VISIBLE);
							mRetry.setVisibility(View.VISIBLE);
						}
					}
				}	
				else{
					mTvNoData.setText("获取进度失败，请重试");
					mNoData.setVisibility(View.VISIBLE);
					mRetry.setVisibility(View.VISIBLE);
				}
				return null;
			}
		};
		
		CustomRunnable run = new CustomRunnable(ac, completeAc);
		run.startAction();
		// Shown after the work starts, not cancelable, keyed to this activity; completeAc hides
		// it.
		ProgressDialogController.showProgressDialog(this, "", false);
	}
	
	/**
	 * 显示评价
	 */
	private void initList(){		
		if(mProgressItemList!=null){		
			for(ProgressItem progress:mProgressItemList){
				// Items marked 1 or more count as already rated and get no row. For example, mark
				// "0" builds a row, while mark "2" is only recorded in mAlreadyCommentMap.
				if(Integer.parseInt(progress.mMark)>=1){
					mAlreadyCommentMap.put(progress.mTestItem.mId, progress.mTestItem.mId);
				}	
				else{	
					List<HashMap<String,String>> mItemList=new ArrayList<HashMap<String,String>>();	

					final View itemView=LayoutInflater.from(this).inflate(R.layout.progress_comment_item, null);	
					TextView pro_name=(TextView)itemView.findViewById(R.id.pro_name);
					pro_name.setText(progress.mTestItem.mName);	
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.bottomMargin=16;
					itemView.setLayoutParams(lp);
					mListLayout.addView(itemView);							
					final CheckBox cb1=(CheckBox)itemView.findViewById(R.id.not_hold);
					final CheckBox cb2=(CheckBox)itemView.findViewById(R.id.general_hold);
					final CheckBox cb3=(CheckBox)itemView.findViewById(R.id.fully_hold);
					// All three boxes carry the item id as their tag, so each listener keys
					// mCurrentCommentMap by that id.
					cb1.setTag(progress.mTestItem.mId);
					cb2.setTag(progress.mTestItem.mId);
					cb3.setTag(progress.mTestItem.mId);						
					// Checking this box records level "1" and clears the other two. Unchecking it
					// by hand removes the item's entry.
					cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(mIsCanListenerCheck){
								if(isChecked){
									mCurrentCommentMap.put(buttonView.getTag().toString(), "1");
									mIsCanListenerCheck=false;
									cb2.setChecked(false);
									cb3.setChecked(false);
									mIsCanListenerCheck=true;
								}
								else{
									mCurrentCommentMap.remove(buttonView.getTag().toString());
								}
							}
						}
					});	
					
					// Same pattern as the first box, recording level "2".
					cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(mIsCanListenerCheck){
								if(isChecked){
									mCurrentCommentMap.put(buttonView.getTag().toString(), "2");
									mIsCanListenerCheck=false;
									cb1.setChecked(false);
									cb3.setChecked(false);
									mIsCanListenerCheck=true;
								}
								else{
									mCurrentCommentMap.remove(buttonView.getTag().toString());
								}
							}
						}
					});	
					
					// Same pattern again, recording level "3".
					cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(mIsCanListenerCheck){
								if(isChecked){
									mCurrentCommentMap.put(buttonView.getTag().toString(), "3");											
									mIsCanListenerCheck=false;
									cb1.setChecked(false);
									cb2.setChecked(false);
									mIsCanListenerCheck=true;
								}
								else{
									mCurrentCommentMap.remove(buttonView.getTag().toString());
								}
							}
						}
					});						
				}						
			}		
			// The completed tip shows only when no rows were added, meaning every item was already
			// rated or the list was empty.
			mCommentCompletedTip.setVisibility(mListLayout.getChildCount()>0?View.GONE:View.VISIBLE);
		}	
	}
		
	/**
	 * 提交更新上课进度
	 */
	private void confirm(){		
		// Checks run in this order: item list loaded, practice time chosen, then at least one
		// rating.
		if(mProgressItemList==null){
			ToastUtil.showToast(this, "请再次进入该页面获取进度评价模板", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
		else if(mTotalHour==-1){
			ToastUtil.showToast(this, "请先选择“练车时间”", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
		else if(mProgressItemList.size()>0&&mAlreadyCommentMap.size()==0&&mCurrentCommentMap.size()==0){
			ToastUtil.showToast(this, "至少评价一项哦", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
		else{
			// Runs three calls in sequence, each only when the previous one returned code "1":
			// save ratings and time, update the reservation price, then mark the training
			// complete. The last ResultBean is returned, so the completion sees the step that
			// failed first.
			IDataAction ac = new IDataAction() {
				@Override
				public Object actionExecute(Object obj) {
					ResultBean rb=null;
					// Only the new choices in mCurrentCommentMap are serialized, together with the
					// trainee's phone number.
					String commentJsonStr=JsonConverter.convertComment("1",
							mRes.mTraineeTel,
							mCurrentCommentMap);			
					rb = NetDataUtil.insertTestItemProgress(CommentPersonActivity.this,commentJsonStr,mRes.mOrderId,mTotalHour+"");
					if(rb.mResultCode=="1"){
						List<CoachReservation> resList=new ArrayList<CoachReservation>();
						resList.add(mRes);
						// The amount JSON is built from a one-element list holding this
						// reservation.
						String confirmAmount=JsonConverter.convertConfirmAmount(resList);
						rb=NetDataUtil.updateReservitonListPrice(CommentPersonActivity.this, confirmAmount);
						if(rb.mResultCode=="1"){
							rb=NetDataUtil.updateStutusTocompleteTrain(CommentPersonActivity.this, new UIDFactory().getUID(), mRes.mReservationId);
						}
					}
					return rb;
				}
			};
			
			IDataAction completeAc = new IDataAction() {
				@Override
				public Object actionExecute(Object obj) {
					try {
						ProgressDialogController.hideProgressDialog(CommentPersonActivity.this);					
						if(obj!=null){
							ResultBean rb=(ResultBean ) obj;
							// On success it shows a toast and posts event type 303, then type 125
							// or 1125 depending on mIsFromFrag, each carrying the reservation id,
							// and closes the screen.
							if(rb.mResultCode=="1"){								
								ToastUtil.showToast(CommentPersonActivity.this, "完成练车", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);	
								EventBus.getDefault().post(new AnyEventType(303, null));
								//根据进入来源发送不同的刷新事件
								if(mIsFromFrag)
									EventBus.getDefault().post(new AnyEventType(125, mRes.mReservationId));
								else
									EventBus.getDefault().post(new AnyEventType(1125, mRes.mReservationId));
								finish();
							}						
							else{
								// A failed step shows the server's description from that step's
								// result.
								ToastUtil.showToast(CommentPersonActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);			
							}
						}
						else{
							ToastUtil.showToast(CommentPersonActivity.this, "提交失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);			
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			};		
			CustomRunnable run = new CustomRunnable(ac, completeAc);	
			run.startAction();
			// Not cancelable by back or by touch outside, so the user waits for the three calls to
			// finish.
			ProgressDialogController.showProgressDialog(this, "", false,false);			
		}
	}

	/**
	 * EventBus delivers this on the main thread. Type 258 replaces the reservation with the posted
	 * object and hides the confirm button, so this screen can no longer submit.
	 */
	public void onEventMainThread(AnyEventType event) {
		if (event.getType() == 258) {
			mRes= (CoachReservation)event.getObj(); 
			mConfirm.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
