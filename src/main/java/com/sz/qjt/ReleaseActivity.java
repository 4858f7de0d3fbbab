/*
 * Publishing entry screen. It takes a location fix, looks up the city, loads that city's subjects
 * and keeps only those the coach teaches, with one tab per subject. The selected tab's subject
 * type picks a pane: types "1" and "3" show a district multi-select list, fetched once per
 * activity, and type "2" shows five seat-count options. District taps arrive as EventBus events of
 * type 323 and update two lists: the per-index flags in mTempChooseList, which line up with
 * mDisList, and the selected districts in mNowDisList. Both next-step buttons send the choice and
 * the current subject id to a follow-up screen with request code 2001. The EventBus registration
 * made in onCreate is removed in onDestroy.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.sz.qjt.adapter.DistrictListAdapter;
import com.sz.qjt.bean.City;
import com.sz.qjt.bean.District;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.Subject;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends Activity implements OnClickListener {

	private View mBack;
	private LinearLayout mLayoutTab;// tab
	private ListView mDisListView;//区域列表
	private View mLineH;//水平线
	private View mNoData;//没有数据
	
	/**
	 * First the server's list, then replaced in dealTag by the list filtered to the coach's
	 * subjects.
	 */
	private List<Subject> mSubList = new ArrayList<Subject>();//科目列表
	
	//type1 内容视图
	private View mContent1;
	//type2 内容视图
	private View mContent2;
	
	/**
	 * Set by showContentView. Both next-step buttons read mNowSub.mId, so a tab must have been
	 * shown first.
	 */
	private Subject mNowSub = null;//当前选中科目
	private boolean mIsCompletedLoad = false;//是否全部加载完成
	/**
	 * Entry i is the selected flag for mDisList.get(i).
	 */
	private List<Boolean> mTempChooseList = new ArrayList<Boolean>();//选中情况列表
	
	//type2 子控件
	private View mZuo2;
	private View mZuo4;
	private View mZuo5;
	private View mZuo6;
	private View mZuo7;
	
	private View mGou2;
	private View mGou4;
	private View mGou5;
	private View mGou6;
	private View mGou7;
	/**
	 * initType2View selects the first option, so this starts as "2" once the screen is built.
	 */
	private String mNowSeatNum = "";//当前选中座位数
	
	private DistrictListAdapter mDisAdapter;
	
	/**
	 * Stays null until the first district fetch succeeds; getDistrictList fetches only while it is
	 * null.
	 */
	private List<District> mDisList;//区域列表
	
	/**
	 * Kept in tap order and joined into the comma list sent on next step.
	 */
	private List<District> mNowDisList = new ArrayList<District>();//选中区域列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_release);

		mBack = findViewById(R.id.back_layout);
		mLayoutTab = (LinearLayout) findViewById(R.id.tab_content);
		mDisListView = (ListView) findViewById(R.id.type1_lv);
		mLineH = findViewById(R.id.line);
		mNoData = findViewById(R.id.nodata);
		mContent1 = findViewById(R.id.content1);
		mContent2 = findViewById(R.id.content2);
		
		mBack.setOnClickListener(this);
		
		initType1View();
		
		initType2View();
		
		getCitySub();
		
		EventBus.getDefault().register(this);
		
		
	}

	/**
	 * EventBus delivers this on the main thread because of the method name. Only type 323 is
	 * handled, and the event's District is matched by mId against mDisList.
	 */
	public void onEventMainThread(AnyEventType event) {
		if (event.getType() == 323) {
			District eventDis = (District)event.getObj();
			boolean flag = false;
			District actionDis = null;
			for(int i=0; i< mDisList.size(); i++){
				District dis = mDisList.get(i);
				if(dis.mId.equals(eventDis.mId)){
					// Every entry with a matching mId is flipped, and flag ends true when the last
					// match became unselected.
					mTempChooseList.set(i, !mTempChooseList.get(i));
					actionDis = dis;
					if(mTempChooseList.get(i)){
						flag = false;
					}else{
						flag = true;
					}
				}
			}
			
			// A newly selected district is appended, and a deselected one is removed.
			if(actionDis!=null && !flag){
				mNowDisList.add(actionDis);
			}else if(actionDis!=null && flag){
				mNowDisList.remove(actionDis);
			}
			// Hands the updated flags to the adapter so the list redraws its checks.
			mDisAdapter.updateData(mTempChooseList);
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2001 is the request code used by both next-step buttons. A finished publish also closes
		// this screen.
		if(resultCode==RESULT_OK && requestCode == 2001){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	//初始化type1中的view
	private void initType1View(){
		mContent1.findViewById(R.id.type1_nextstep).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mNowDisList.size()!=0){
					String disIdArr = "";
					for(District dis : mNowDisList){
						disIdArr += dis.mId + ",";
					}
					// Drops the trailing comma; for example, ids 5 and 8 give "5,8," and then
					// "5,8". The non-empty check guarantees a comma exists to cut.
					disIdArr = disIdArr.substring(0, disIdArr.length()-1);
					//跳转到发布内容
					Intent intent = new Intent(ReleaseActivity.this, ReleaseType1Activity.class);
					intent.putExtra("DisArr", disIdArr);
					intent.putExtra("SubId", mNowSub.mId);
					startActivityForResult(intent, 2001);
				}else{
					ToastUtil.showToast(ReleaseActivity.this, "请选区域", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
			}
		});
	}
	
	//初始化type2中的view
	private void initType2View(){
		mZuo2 = findViewById(R.id.zuo2_layout);
		mZuo4 = findViewById(R.id.zuo4_layout);
		mZuo5 = findViewById(R.id.zuo5_layout);
		mZuo6 = findViewById(R.id.zuo6_layout);
		mZuo7 = findViewById(R.id.zuo7_layout);
		
		mGou2 = findViewById(R.id.zuo2_gou);
		mGou4 = findViewById(R.id.zuo4_gou);
		mGou5 = findViewById(R.id.zuo5_gou);
		mGou6 = findViewById(R.id.zuo6_gou);
		mGou7 = findViewById(R.id.zuo7_gou);
		
		// Selects the 2-seat option as the default.
		switchZuo(0, mZuo2);
		
		mZuo2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchZuo(0, v);
			}
		});
		
		mZuo4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchZuo(1, v);
			}
		});
		
		mZuo5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchZuo(2, v);
			}
		});
		
		mZuo6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchZuo(3, v);
			}
		});
		
		mZuo7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchZuo(4, v);
			}
		});
		
		mContent2.findViewById(R.id.type2_nextstep).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mNowSeatNum.equals("")){
					ToastUtil.showToast(ReleaseActivity.this, "请选择座位数量", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}else{
					Intent intent = new Intent(ReleaseActivity.this, ReleaseType2Activity.class);
					intent.putExtra("SeatNum", mNowSeatNum);
					intent.putExtra("SubId", mNowSub.mId);
					startActivityForResult(intent, 2001);
				}
			}
		});
	}
	
	/**
	 * Hides all five check marks, shows the check inside the tapped row, and maps index 0 to 4
	 * onto seat counts "2", "4", "5", "6" and "7".
	 */
	private void switchZuo(int index, View v){
		mGou2.setVisibility(View.GONE);
		mGou4.setVisibility(View.GONE);
		mGou5.setVisibility(View.GONE);
		mGou6.setVisibility(View.GONE);
		mGou7.setVisibility(View.GONE);
		
		((RelativeLayout)v).getChildAt(1).setVisibility(View.VISIBLE);
		switch (index) {
		case 0:
			mNowSeatNum = "2";
			break;
		case 1:
			mNowSeatNum = "4";
			break;
		case 2:
			mNowSeatNum = "5";
			break;
		case 3:
			mNowSeatNum = "6";
			break;
		case 4:
			mNowSeatNum = "7";
			break;

		// Any other index leaves the previous seat count in place.
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener.
		if (v == mBack) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	// 根据当前城市获取科目
	private void getCitySub() {
		// 定位
		LocationClient mLocationClient = new LocationClient(
				getApplicationContext());
		// Battery-saving mode with bd09ll coordinates and an address requested. The listener stops
		// the client on its first callback.
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// One fix is all this screen needs.
				mLocationClient.stop();
				// A null fix hides the dialog shown at the end of getCitySub and shows the empty
				// state.
				if (location == null) {
					ProgressDialogController.hideProgressDialog(ReleaseActivity.this);
					ToastUtil.showToast(ReleaseActivity.this, "获取地理位置失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					mLineH.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
					return ;
				}
				
				// The city lookup uses this fixed name here and in runAction; the location result
				// is only checked for null.
				String cityName = "深圳";
				
				if (cityName == null || cityName.equals("")) {
					// 提示获取失败
					ToastUtil.showToast(ReleaseActivity.this, "获取地理位置失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					return;
				}
				
				//获取科目列表
				IDataAction runAction = new IDataAction() {
					
					@Override
					public Object actionExecute(Object arg0) {
						// Two chained requests: the city found by name supplies AppInfo.mCityId
						// for the subject query. If the city lookup does not return "1", null is
						// returned, and the completion action handles that like a location
						// failure.
						ResultBean rb = NetDataUtil.queryCityByName(ReleaseActivity.this, new UIDFactory().getUID(), "深圳");
						ResultBean rb2 = null;
						if(rb.mResultCode=="1"){
							City city = (City)rb.mObj;
							AppInfo.mCityId = city.mId;
							rb2 = NetDataUtil.querySubjectListByCityId(ReleaseActivity.this, new UIDFactory().getUID(), city.mId);
						}
						return rb2;
					}
				};
				
				IDataAction completeAction = new IDataAction() {
					
					@Override
					public Object actionExecute(Object arg0) {
						ProgressDialogController.hideProgressDialog(ReleaseActivity.this);
						ResultBean rb = null;
						if(arg0 != null){
							rb = (ResultBean)arg0;
							if(rb.mResultCode == "1"){
								mSubList = (List<Subject>) rb.mObj;
								// AppInfo keeps this unfiltered list, because dealTag later points
								// mSubList at a new filtered list.
								AppInfo.mAppSubList = mSubList;
								if(mSubList.size()!=0){
									mLineH.setVisibility(View.VISIBLE);
									mNoData.setVisibility(View.GONE);
									dealTag();// 处理tab
								}else{
									mLineH.setVisibility(View.GONE);
									mNoData.setVisibility(View.VISIBLE);
								}
								
							}else{
								mLineH.setVisibility(View.GONE);
								mNoData.setVisibility(View.VISIBLE);
								ToastUtil.showToast(ReleaseActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
							}
						}else{
							mLineH.setVisibility(View.GONE);
							mNoData.setVisibility(View.VISIBLE);
							ToastUtil.showToast(ReleaseActivity.this, "获取地理位置失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						}
						return null;
					}
				};
				
				CustomRunnable run = new CustomRunnable(runAction,completeAction);
				run.startAction();
				
			}
		});
		mLocationClient.start();
		mLocationClient.requestLocation();
		// The dialog stays up until the null-location path or the subject completion action hides
		// it.
		ProgressDialogController.showProgressDialog(this, "", false);
	}

	// 处理tab
	private void dealTag() {
		// No tabs are built when there is no coach data. mTeachSub holds comma-separated subject
		// ids, and the server's order is kept. For example, "3,1" filters [1,2,3] to [1,3].
		if (AppInfo.mCoachMsg != null) {
			String[] teachSubArr = AppInfo.mCoachMsg.mTeachSub.split(",");
			List<Subject> resultSubList = new ArrayList<Subject>();
			for(int i=0; i< mSubList.size(); i++){
				for(String subId : teachSubArr){
					Subject sub = mSubList.get(i);
					if(subId.equals(sub.mId)){
						resultSubList.add(sub);
					}
				}
			}
			mSubList = resultSubList;
			// When tabs are already built and the filtered list is non-empty, this returns so no
			// duplicate tabs are added.
			if(mSubList.size()!=0 && mIsCompletedLoad){
				return ;
			}
			
			for (int i = 0; i < mSubList.size(); i++) {
				final Subject sub = mSubList.get(i);
				View tabView = LayoutInflater.from(ReleaseActivity.this).inflate(
						R.layout.tab_item, null);
				tabView.setTag(sub);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Zero width with weight 1 makes every tab share the row equally.
				lp.weight = 1;
				tabView.setLayoutParams(lp);
				mLayoutTab.addView(tabView);
				TextView tv = (TextView) tabView.findViewById(R.id.tab_tv);
				tv.setText(sub.mName);
				tabView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for(int i=0; i< mSubList.size(); i++){
							// Finds the tapped subject's position so the matching tab can be
							// highlighted.
							if(mSubList.get(i).mId == ((Subject)v.getTag()).mId){
								showTab(i);
								showContentView((Subject)v.getTag());
								break;
							}
						}
					}
				});
				
			}

			if (mSubList.size() != 0) {
				mIsCompletedLoad = true;
			}

			if (mSubList.size() != 0) {
				showTab(0);
				showContentView(mSubList.get(0));
			}
		}
	}

	private void showTab(int index) {
		// Resets every tab to black text with no underline before one tab is highlighted.
		for (int i = 0; i < mLayoutTab.getChildCount(); i++) {
			View childView = mLayoutTab.getChildAt(i);
			TextView tv = (TextView) childView.findViewById(R.id.tab_tv);
			View tabLine = childView.findViewById(R.id.tab_line);
			tv.setTextColor(getResources().getColor(R.color.black1));
			tabLine.setVisibility(View.GONE);
		}

		// Checks that tabs exist before reading the child at index.
		if (mLayoutTab.getChildCount() != 0) {
			View childView = mLayoutTab.getChildAt(index);
			TextView tv = (TextView) childView.findViewById(R.id.tab_tv);
			View tabLine = childView.findViewById(R.id.tab_line);
			tv.setTextColor(getResources().getColor(R.color.green));
			tabLine.setVisibility(View.VISIBLE);
		}
	}

	//根据所选科目显示相应的界面
	private void showContentView(Subject sub){
		mNowSub = sub;
		// Any other type updates mNowSub but leaves both panes as they were.
		if(sub.mType.equals("1") || sub.mType.equals("3")){
			mContent1.setVisibility(View.VISIBLE);
			mContent2.setVisibility(View.GONE);
			getDistrictList();
		}else if(sub.mType.equals("2")){
			mContent1.setVisibility(View.GONE);
			mContent2.setVisibility(View.VISIBLE);
		}
	}
	
	//获取区域列表
	private void getDistrictList(){
		// Fetched once, so switching between type 1 and type 3 tabs keeps the same list and
		// selections.
		if(mDisList==null){
			IDataAction runAction = new IDataAction() {
				
				@Override
				public Object actionExecute(Object arg0) {
					return NetDataUtil.queryDistrictListByCityId(ReleaseActivity.this, new UIDFactory().getUID(), AppInfo.mCityId);
				}
			};
			
			IDataAction completeAction = new IDataAction() {
				
				@Override
				public Object actionExecute(Object arg0) {
					ProgressDialogController.hideProgressDialog(ReleaseActivity.this);
					ResultBean resultBean = (ResultBean)arg0;
					if(resultBean.mResultCode == "1"){
						//成功
						List<District> districtList = (List<District>)resultBean.mObj;
						mDisList = districtList;
						for (District district : mDisList) {
							// One false per district keeps the flag indexes aligned with mDisList.
							mTempChooseList.add(false);
						}
						
						// The adapter is given the same flag list that onEventMainThread later
						// changes.
						mDisAdapter = new DistrictListAdapter(ReleaseActivity.this, districtList, mTempChooseList);
						mDisListView.setAdapter(mDisAdapter);
						
					}else{
						ToastUtil.showToast(ReleaseActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						return null;
					}
					return null;
				}
			};
			
			CustomRunnable run = new CustomRunnable(runAction,completeAction);
			run.startAction();
			ProgressDialogController.showProgressDialog(ReleaseActivity.this, "", false);
		}
	}

}
