/*
 * Shows and edits the signed-in coach's profile. On create it registers with EventBus and
 * ActivityKiller and sets up image loading. It then starts a location request that leads to a city
 * and subject lookup, and it fetches the profile. Both results land in shared static state on
 * AppInfo (mCoachMsg, mCityId, mAppSubList), which setDataToView and showSubTv read back. Each
 * server call is a CustomRunnable that pairs a runAction doing the request with a completeAction
 * that hides the progress dialog and applies the result. Sex and head-image edits go through
 * updateCoach before AppInfo.mCoachMsg changes, and logout clears push, notifications, the saved
 * profile and preferences before finishing the listed activities.
 */
package com.sz.qjt;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.bean.City;
import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.Subject;
import com.sz.qjt.bean.UploadImg;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.uc.PhotoChooserDialog;
import com.sz.qjt.uc.SingleChooseDialog;
import com.sz.qjt.uc.TipDialog;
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
import com.sz.qjt.util.Uploader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MyMsgActivity extends Activity implements View.OnClickListener{
	/**
	 * Built once in initImageLoader and used for every head-image display, so the placeholder and
	 * rounding stay the same on each path.
	 */
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;
	/**
	 * Created in initBaiduSdk, started in getCityName and stopped in onDestroy, so onDestroy
	 * relies on onCreate having reached initBaiduSdk.
	 */
	private LocationClient mLocationClient = null;
	/**
	 * Null until the head row is tapped; onActivityResult forwards picker results to it only once
	 * it is set.
	 */
	private PhotoChooserDialog mPhoChooerDialog = null;
		
	/**
	 * City name passed to the city lookup in getCityName.
	 */
	private String mCityName = "";
	/**
	 * Subjects of the current city, also published as AppInfo.mAppSubList, which showSubTv reads.
	 */
	private List<Subject> mSubList = null;
	private List<String> mSubIdList = new ArrayList<String>();
	
	private TextView mTvID = null;
	private View mBack = null,mExit = null;
	private View mRealName 	= null;
	private View mTeachCource = null;
	private View mIdenCode = null;
	private View mSex = null;
	private View mScore = null;
	private View mHead = null;
	private ImageView mImgHead = null;
	private TextView mTvRealName = null;
	private TextView mTvTeachYear = null;
	private TextView mTvTeachCource = null;
	private TextView mTvIdenCode = null;
	private TextView mTvSex = null;
	private TextView mTvScore = null;
	private TextView mTvPhone = null;
	private RatingBar mRatingBar =  null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
				
		// Registered so exitActivityInList on logout can finish this screen; it is removed again
		// in onDestroy.
		ActivityKiller.getInstance().addActivity(this);
		
		// Lets EventBus find onEventMainThread; the matching unregister in onDestroy stops the bus
		// from holding a destroyed activity.
		EventBus.getDefault().register(this);
		
		mBack = findViewById(R.id.back_layout);
		mExit = findViewById(R.id.exit);
		
		mTvRealName = (TextView)findViewById(R.id.realname_tv);	
		mTvTeachCource = (TextView)findViewById(R.id.teachcource_tv);
		mTvIdenCode = (TextView)findViewById(R.id.idenCode_tv);
		mTvSex = (TextView)findViewById(R.id.sex_tv);
		mImgHead = (ImageView)findViewById(R.id.head_icon);
		mTvID = (TextView)findViewById(R.id.user_id);
		mRealName = findViewById(R.id.realname);
		mTeachCource = findViewById(R.id.teachcource);
		mIdenCode = findViewById(R.id.idenCode);
		mSex = findViewById(R.id.sex);
		mTvTeachYear = (TextView)findViewById(R.id.teachyear_tv);
		mTvPhone = (TextView)findViewById(R.id.phone);
		mScore = findViewById(R.id.myscore);
		mHead = findViewById(R.id.head_layout);
		mRatingBar = (RatingBar)findViewById(R.id.ratingbar);
		mTvScore = (TextView)findViewById(R.id.score_tv);
		
		mBack.setOnClickListener(this);
		mExit.setOnClickListener(this);
		mRealName.setOnClickListener(this);
		mIdenCode.setOnClickListener(this);
		mSex.setOnClickListener(this);
		mScore.setOnClickListener(this);
		mHead.setOnClickListener(this);
		
		// Order matters: the loader options must exist before loadData, which may call
		// setDataToView at once with a cached profile.
		initImageLoader();
		initBaiduSdk();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ActivityKiller.getInstance().removeActivity(this);
		mLocationClient.stop();
	}
	
	/**
	 * EventBus delivers to methods named onEventMainThread on the UI thread. Only type 511 is
	 * handled here; it redraws from AppInfo.mCoachMsg, which must already be non-null or
	 * setDataToView throws.
	 */
	public void onEventMainThread(AnyEventType event)
	{
		if(event.getType() == 511)
		{
			setDataToView();
		}
	}

	@Override
	public void onClick(final View v) {
		if(v == mExit)
		{
			// Logout confirmation; clickLeft is empty, so only the right button ends the session.
			final TipDialog dialog = new TipDialog(MyMsgActivity.this, R.style.CustomDialogStyle, "是否退出当前账户?", true);
			dialog.show();
			dialog.setRightText("退出");
			dialog.setListener(new TipDialog.ITipDialogListener() {
									
				@Override
				public void clickRight() {//注销极光推送					
					JPushInterface.setAlias(MyMsgActivity.this, "", new TagAliasCallback(){
											
						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
							// Only prints the result, so logout goes on whatever the push service
							// answers.
							System.out.println(arg0+","+arg1);						
						}
					});
					
					NotificationManager notifyManager = (NotificationManager) MyMsgActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
					// Removes notifications already shown for this account.
					notifyManager.cancelAll();
							
					dialog.dismiss();
							
					try {
					    // Deletes the profile that updateSex and updateTeachSub write with
					    // SerializeManager.saveFile; a failure is only printed, so logout still
					    // continues.
					    File file = new File(Config.Ser_CoachInfo); 
						if (file.exists()) {
					        file.delete(); 
					    }  
					} catch (Exception e) {
					    e.printStackTrace();
					}
					
					// Blanks the stored token and phone before the in-memory data is cleared.
					SharedPreferencesUtil.setStringPreferences(MyMsgActivity.this, "TokenId", "");
					SharedPreferencesUtil.setStringPreferences(MyMsgActivity.this, "Tel", "");															
					AppInfo.clearData();
					// Runs last, after all state is cleared, and finishes every activity
					// registered with ActivityKiller, this one included.
					ActivityKiller.getInstance().exitActivityInList();						
				}
									
				@Override
				public void clickLeft() {
										
				}
			});
				
		}
		else if(v == mBack)
		{
			finish();
			// Slide-right exit pairs with the slide-left used when screens are opened from here.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		else if(v == mHead)
		{
			// The new head is saved to the loaded profile, so nothing opens before it is loaded.
			if(AppInfo.mCoachMsg != null)
				openPickPicDialog() ;
		}
		else if(v == mRealName)
		{
			Intent intent = new Intent(MyMsgActivity.this,ModifyTruthNameActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
		else if(v == mIdenCode)
		{
			Intent intent = new Intent(MyMsgActivity.this,ModifyIdenCodeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
		else if(v == mSex)
		{
			showSexDialog();
		}
		else if(v == mScore)
		{
			Intent intent = new Intent(MyMsgActivity.this,GradeActivity.class);
			// The grade screen gets the ranking only once the profile is loaded; Float.parseFloat
			// throws NumberFormatException if mRanking is not numeric text.
			if(AppInfo.mCoachMsg != null)
				intent.putExtra("Ranking", Float.parseFloat(AppInfo.mCoachMsg.mRanking));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	
	private void setDataToView()
	{
		// Reads every field from AppInfo.mCoachMsg, so callers must make sure it is non-null. The
		// default male head shows while loading, on failure or for an empty URL.
		mImageLoader.displayImage(AppInfo.mCoachMsg.mImgUrl, mImgHead, mImageLoaderOptions,null);
		mTvID.setText(AppInfo.mCoachMsg.mId + "");
		mTvPhone.setText(AppInfo.mCoachMsg.mTel+"");
		mTvTeachYear.setText(AppInfo.mCoachMsg.mTeachYear+" 年");
		mTvScore.setText("("+AppInfo.mCoachMsg.mRanking+"分)");
		// A non-numeric mRanking throws here; on the load path that is caught and printed, and the
		// name, ID code and sex below stay unset.
		mRatingBar.setRating(Float.parseFloat(AppInfo.mCoachMsg.mRanking));
		mTvRealName.setText(AppInfo.mCoachMsg.mRealName);
		mTvIdenCode.setText(AppInfo.mCoachMsg.mIdenCode);
		// An empty code or "1" shows 男 and any other code shows 女; for example "2" gives 女. These
		// are the codes showSexDialog sends.
		mTvSex.setText(AppInfo.mCoachMsg.mSex.equals("")?"男":(AppInfo.mCoachMsg.mSex.equals("1")?"男":"女"));
	}
	
	private void loadData()
	{		
		// A profile already held in AppInfo is shown at once, so the screen is filled while the
		// fresh copy loads.
		if(AppInfo.mCoachMsg != null)
		{
			setDataToView();
		}
				
		IDataAction runAction = new IDataAction(){

			@Override
			public Object actionExecute(Object obj) {
				ResultBean rb = NetDataUtil.queryCoach(MyMsgActivity.this,new UIDFactory().getUID());
				return rb;
			}
			
		};
		
		IDataAction completeAction = new IDataAction() {
			
			@Override
			public Object actionExecute(Object obj) {
				try{
					ProgressDialogController.hideProgressDialog(MyMsgActivity.this);
					ResultBean rb = (ResultBean)obj;
					if (rb.mResultCode == "1") {
						CoachMsg cm = (CoachMsg)rb.mObj;
						// Replaces the shared profile, so later edits read the fresh copy,
						// including the phone they send.
						AppInfo.mCoachMsg = cm;

						setDataToView();
						
						// Subject names need both this profile and the city's subject list.
						// Whichever request finishes second fills the text, because showSubTv just
						// returns or catches when the other half is missing.
						showSubTv();
						HashMap<String, String> headMap = new HashMap<String, String>();
						headMap.put("HeadUrl", cm.mImgUrl);
						headMap.put("Name", cm.mRealName);
						// Event 1001 carries the head URL and real name in a map; uploadImg posts
						// the same shape after a head change.
						EventBus.getDefault().post(new AnyEventType(1001,headMap));
					} 
					else {
						ToastUtil.showToast(MyMsgActivity.this, rb.mDesc,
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
		// Hidden again by completeAction, where the hide call is the first statement, so it closes
		// on both the success and the error branch.
		ProgressDialogController.showProgressDialog(this, "", false);		

	}
	
	private void showSexDialog()
	{
		// The labels double as the values clickConfirm receives, so their text drives the code
		// mapping below.
		final List<String> dataList = new ArrayList<String>();
		dataList.add("男");
		dataList.add("女");
		final SingleChooseDialog dialog = new SingleChooseDialog(
				MyMsgActivity.this, R.style.CustomDialogStyle, true,
				R.drawable.btn_select_nor, R.drawable.btn_select_sel);
		dialog.show();
		dialog.setTitle("选择性别");
		dialog.setListener(new SingleChooseDialog.ITipDialogListener() {	
			@Override
			public void clickConfirm(Object obj) {
				if (obj != null) {
					String str = obj.toString();
					
					String sexIndex = "";
					// 男 maps to code "1" and anything else to "2", the same codes setDataToView
					// reads back.
					if(str.equals("男"))
						sexIndex = "1";
					else
						sexIndex = "2";
					
					// updateSex sends the phone from the loaded profile, so without a profile a
					// failure toast is shown instead.
					if(AppInfo.mCoachMsg == null)
					{
						ToastUtil.showToast(MyMsgActivity.this,
								"修改失败", ToastUtil.Short_Show,
								Gravity.CENTER, 0, 0);
					}
					else
					{
						updateSex(sexIndex);
					}
				}
			}
				
			@Override
			public void clickCancel() {

			}
		});
		
		// Each label is inflated into a row and registered with its ImageView and its text as the
		// value returned on confirm.
		for(int i=0;i<dataList.size();i++)
		{
			View viewItem = LayoutInflater.from(MyMsgActivity.this).inflate(R.layout.dialog_single_choose_list_item, null);		
			TextView tv = (TextView)viewItem.findViewById(R.id.single_choose_dialog_item_tv);
			ImageView img = (ImageView)viewItem.findViewById(R.id.single_choose_dialog_item_img);				
			tv.setText(dataList.get(i));
			dialog.addItem(viewItem, img, dataList.get(i));
		}
		
	}
	
	private void updateSex(final String sexIndx)
	{
		IDataAction runAction = new IDataAction(){

			@Override
			public Object actionExecute(Object obj) {
				// Passes only the UID, phone and sex code, with every other field null. The phone
				// is read from AppInfo.mCoachMsg when the request runs.
				ResultBean rb = NetDataUtil.updateCoach(MyMsgActivity.this,
						new UIDFactory().getUID(), 
						null, 
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						AppInfo.mCoachMsg.mTel,
						sexIndx,
						null
						);
						
				return rb;
			}
					
		};
				
		IDataAction completeAction = new IDataAction() {
					
			@Override
			public Object actionExecute(Object obj) {
				try{												
					ProgressDialogController.hideProgressDialog(MyMsgActivity.this);
					ResultBean rb = (ResultBean)obj;
					if (rb.mResultCode == "1") {		
						ToastUtil.showToast(MyMsgActivity.this,
								 "修改成功", ToastUtil.Short_Show,
								Gravity.CENTER, 0, 0);	
						// The local copy changes only after the server accepts; it is then saved
						// to Config.Ser_CoachInfo and redrawn.
						AppInfo.mCoachMsg.mSex = sexIndx;
						
						SerializeManager.saveFile(AppInfo.mCoachMsg, Config.Ser_CoachInfo);
						
						setDataToView();
					} 
					else {
						ToastUtil.showToast(MyMsgActivity.this, rb.mDesc,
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
		ProgressDialogController.showProgressDialog(this, "", false);	
	}
	
	private void initBaiduSdk()
	{
		// Uses the application context, so the client is not tied to this activity's lifetime.
		mLocationClient = new LocationClient(getApplicationContext()); 
        LocationClientOption option = new LocationClientOption();
		
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		
		// Starts locating at once; the fix drives the subject lookup.
		getCityName(false);
	}
	
	private void getCityName(final boolean isShowDialog)
	{
		// Adds a new listener on each call; getCityName is called once, from initBaiduSdk.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				if(location == null)
				{
					// With no fix only the dialog is hidden, so subjects stay unloaded and the
					// course text keeps its old value.
					ProgressDialogController.hideProgressDialog(MyMsgActivity.this);
				}
				else
				{
					mCityName = "深圳";
					if(mCityName == null || mCityName.equals(""))
					{
						ToastUtil.showToast(MyMsgActivity.this, 
								"获取地理位置失败", 
								ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						
				    }
					else
					{
						// Two chained requests: the city by name, then that city's subjects. A
						// failed city query leaves rb2 null, which completeAction reports with the
						// location-failure toast.
						IDataAction runAction = new IDataAction(){
							
							@Override
							public Object actionExecute(Object obj) {
								//先查询所在城市ID
								ResultBean rb = NetDataUtil.queryCityByName(MyMsgActivity.this,
										new UIDFactory().getUID(), 
										mCityName);
								
								ResultBean rb2 = null;
								if(rb.mResultCode == "1")
								{
									City city = (City)rb.mObj;		
									// Stored in AppInfo before the subject query runs, so it stays
									// set even if that query fails.
									AppInfo.mCityId = city.mId;
									
									//再查询科目
									rb2 = NetDataUtil.querySubjectListByCityId(MyMsgActivity.this,
											new UIDFactory().getUID(), 
											city.mId);
								}
								return rb2;
							}
							
						};
						
						IDataAction completeAction = new IDataAction() {
							
							@Override
							public Object actionExecute(Object obj) {
							
								ProgressDialogController.hideProgressDialog(MyMsgActivity.this);
								
								if(obj != null)
								{
									ResultBean rb = (ResultBean)obj;
									if(rb.mResultCode == "1")
									{
										// Assumes the subject query put a List<Subject> in mObj.
										mSubList = (List<Subject>)rb.mObj;
										AppInfo.mAppSubList = mSubList;
										showSubTv();
									}
									else
									{
										ToastUtil.showToast(MyMsgActivity.this, 
												rb.mDesc, 
												ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
									}
								}
								else
								{
									ToastUtil.showToast(MyMsgActivity.this, 
											"获取地理位置失败", 
											ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
								}
								return null;
							}
						};
						
						CustomRunnable run = new CustomRunnable(runAction, completeAction);
						run.startAction();
					}
				}
			}
		});
		
		// Starts the client and asks for a fix; the dialog shown next is hidden by the listener or
		// by the lookup's completeAction.
		mLocationClient.start();
		mLocationClient.requestLocation();
		ProgressDialogController.showProgressDialog(this, "", false);
		
	}
	
	/**
	 * mTeachSub holds subject ids joined by commas. Each id is looked up in AppInfo.mAppSubList
	 * and the names are joined, so "3,7" with 3=A and 7=B shows "A,B". Unmatched ids are dropped.
	 * If none match, the text stays unchanged. A single id is looked up the same way. Any
	 * exception, such as the list not loaded yet, is printed and leaves the text as it was.
	 */
	private void showSubTv()
	{
		try{
			String subStr = "";
			if(AppInfo.mCoachMsg.mTeachSub.equals(""))
				return;
			String [] tempStr = AppInfo.mCoachMsg.mTeachSub.split(",");
			for(String subId:tempStr)
			{
				for(Subject sub:AppInfo.mAppSubList)
				{
					if(subId.equals(sub.mId))
					{
						subStr += (sub.mName+",");
					}
				}
			}
			if(!subStr.equals(""))
			{
				subStr = subStr.substring(0, subStr.length() - 1);
				mTvTeachCource.setText(subStr);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private void updateTeachSub(final String teachSub)
	{
		// Sends only the UID, phone and the comma-joined subject ids; on success the local copy is
		// updated, saved and shown through showSubTv.
		IDataAction runAction = new IDataAction(){

			@Override
			public Object actionExecute(Object obj) {
				ResultBean rb = NetDataUtil.updateCoach(MyMsgActivity.this,
						new UIDFactory().getUID(), 
						null, 
						null,
						null,
						teachSub,
						null,
						null,
						null,
						null,
						null,
						AppInfo.mCoachMsg.mTel,
						null,
						null
						);
						
				return rb;
			}
					
		};
				
		IDataAction completeAction = new IDataAction() {
					
			@Override
			public Object actionExecute(Object obj) {
				try{												
					ProgressDialogController.hideProgressDialog(MyMsgActivity.this);
					ResultBean rb = (ResultBean)obj;
					if (rb.mResultCode == "1") {		
						ToastUtil.showToast(MyMsgActivity.this,
								 "修改成功", ToastUtil.Short_Show,
								Gravity.CENTER, 0, 0);	
						AppInfo.mCoachMsg.mTeachSub = teachSub;
						
						SerializeManager.saveFile(AppInfo.mCoachMsg, Config.Ser_CoachInfo);
						
						showSubTv();
						
					} 
					else {
						ToastUtil.showToast(MyMsgActivity.this, rb.mDesc,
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
		ProgressDialogController.showProgressDialog(this, "", false);	
	}
	
	private void openPickPicDialog() {
		// A new chooser per tap replaces the field, so onActivityResult always forwards to the
		// latest one.
		mPhoChooerDialog = new PhotoChooserDialog(this, null);
		mPhoChooerDialog.showDialog();
		mPhoChooerDialog.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener() {

			@Override
			public void complete(String photoPath) {
				// The chosen local path goes straight to uploadImg.
				uploadImg(photoPath);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks stop here, so the chooser never sees them and no upload
		// starts.
		if (resultCode == RESULT_OK) {
			if (mPhoChooerDialog != null) {
				mPhoChooerDialog.doInActivityResult(requestCode, resultCode,
						data);
			}
		}
	}
	
	private void uploadImg(final String localPath)
	{
		IDataAction runAction = new IDataAction(){

			@Override
			public Object actionExecute(Object obj) {
				// The upload and the profile update run one after the other. The new URL is
				// returned only if both succeed and null otherwise, which completeAction turns
				// into the failure toast. The file is named from a fresh UID plus ".jpg".
				Uploader uploader = new Uploader();
				ResultBean rb = uploader.uploadFile(new HashMap(), 
						"http://203.0.113.10//coach/api/upload",
						localPath, 
						new UIDFactory().getUID()+".jpg");
				if(rb.mResultCode == "1")
				{
					final UploadImg imgUp = (UploadImg)rb.mObj;
					
					ResultBean rb2 = NetDataUtil.updateCoach(MyMsgActivity.this, 
							new UIDFactory().getUID(), 
							null, 
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							AppInfo.mCoachMsg.mTel,
							null,
							imgUp.mFullUrl
							);
					
					if(rb2.mResultCode == "1")
						return imgUp.mFullUrl;
				}
				
				return null;
			}
			
		};
		
		IDataAction completeAction = new IDataAction() {
							
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(MyMsgActivity.this);
				if(obj != null)
				{
					ToastUtil.showToast(MyMsgActivity.this,
							 "修改头像成功", ToastUtil.Short_Show,
							Gravity.CENTER, 0, 0);	
					// The stored URL is the full URL the upload returned, shown at once with the
					// shared options.
					AppInfo.mCoachMsg.mImgUrl = obj.toString();					
					mImageLoader.displayImage(AppInfo.mCoachMsg.mImgUrl, mImgHead, mImageLoaderOptions,null);
					
					HashMap<String, String> headMap = new HashMap<String, String>();
					headMap.put("HeadUrl", AppInfo.mCoachMsg.mImgUrl);
					headMap.put("Name", AppInfo.mCoachMsg.mRealName);
					// Same 1001 event as loadData, so subscribers get the new head and current
					// name.
					EventBus.getDefault().post(new AnyEventType(1001,headMap));
				}
				else
				{
					ToastUtil.showToast(MyMsgActivity.this,
							 "修改头像失败", ToastUtil.Short_Show,
							Gravity.CENTER, 0, 0);	
				}
				
				return null;
			}
		};
						
		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		ProgressDialogController.showProgressDialog(this, "", false);
		
	}
		
	private void initImageLoader()
	{
		mImageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk and honours EXIF orientation; the default male head covers
		// loading, failure and an empty URL, and the image is drawn rounded with a corner radius
		// of 360.
		mImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			      						.cacheOnDisc(true).considerExifParams(true).showImageOnFail(R.drawable.head_default_male)
			      						.showImageOnLoading(R.drawable.head_default_male).showImageForEmptyUri(R.drawable.head_default_male)
			      						.displayer(new RoundedBitmapDisplayer(360)).build();
	}
}
