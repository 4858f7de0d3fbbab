/*
 * Shows a coach's orders either for one of the next seven days or for all dates, and opens order
 * details, calls and publishing from that screen. onCreateView builds a seven-day date bar whose
 * cells carry full dates as tags; tapping a cell, the today entry or the all-orders entry goes
 * through loadDateData, which runs a network query and, on completion, fills the pinned-header
 * list through showDateList or showAllDateList. The last loaded date and list are kept in fields
 * so that EventBus events can reuse them: type 124 looks up an order's parent group, and type 125
 * reloads the current date and forwards the match for a stored reservation id. The date bar has to
 * be built before any load, since loading and the today highlight both read its lists.
 */
package com.sz.qjt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.OrderDetailActivity;
import com.sz.qjt.R;
import com.sz.qjt.ReleaseActivity;
import com.sz.qjt.adapter.CustomAdapter;
import com.sz.qjt.bean.CoachReservation;
import com.sz.qjt.bean.CoachReservationParent;
import com.sz.qjt.bean.ItemEntity;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.uc.PinnedHeaderListView;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.util.ActivityUtil;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.DateTimeUtil;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ScreenUtil;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单Fragment
 *
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener {

    /** 时间。 */
    private List<View> mDateItemList = new ArrayList<View>();
    
	/** The m context. */
	private Context mContext;
    
	/** The m date linearlayout. */
	private LinearLayout mLayoutDate;
	
    /** The m list view. */
    private PinnedHeaderListView mListView;
    
    /** The m zhe zhao. */
    private View mZheZhao;
    
    /** The m drop layout. */
    private View mDropLayout;
    
    /** The m top tip. */
    private TextView mTvTopTip;
    
    /** The m today. */
    private View mToday;
    
    /** The m no data. */
    private View mNodata;
    
    /** The m all order. */
    private View mAllOrder;
    
    /** The m release. */
    private View mRelease;
    
    /** The m menu. */
    private View mMenu;
    
    /** The m image loader options. */
    private DisplayImageOptions mImageLoaderOptions = null;
    
    /** The m image loader. */
    private ImageLoader mImageLoader = null;
    
    /** The m coach reservation parent list. */
    private List<CoachReservationParent> mCoachReservationParentList = new ArrayList<CoachReservationParent>();
    
    /** The m now date str. */
    private String mNowDateStr = "";
    
    /** The m bus reservation id. */
    private String mBusReservationId = "";
    
    /** The m date show list. */
    private List<String> mDateShowList = new ArrayList<String>();
    
    /** The m date full list. */
    private List<String> mDateFullList = new ArrayList<String>();
    
    /** The m view cache. */
    private View mViewCache;
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// The host activity serves as the context for inflation, toasts, dialogs and the network
    	// helpers for this whole view's life.
    	mContext = getActivity();
    	
        // The inflated layout is kept across view recreations, so each later call reuses it and
        // its children rather than inflating again.
        if (mViewCache == null) {
            mViewCache = inflater.inflate(R.layout.fragment_myorder, null);
        }
        else {
            // A view can belong to only one parent, so the cached layout is detached from the
            // container that held it before it is returned to be attached again.
            ViewGroup p = (ViewGroup) mViewCache.getParent();
            if (p != null) {
                p.removeView(mViewCache);
            }
        }
    	
		// The matching unregister is in onDestroy; a recreated view finds it still registered.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		// Views are looked up again on every call, which is harmless when the layout is cached
		// because the same children are found each time.
		mLayoutDate = (LinearLayout)mViewCache.findViewById(R.id.date_bar);
		mDropLayout = mViewCache.findViewById(R.id.drop_down_layout);
		mTvTopTip = (TextView) mViewCache.findViewById(R.id.top_type_tip_tv);
		mZheZhao = mViewCache.findViewById(R.id.zhezhao);
		mListView = (PinnedHeaderListView)mViewCache.findViewById(R.id.listview);
		mToday = mViewCache.findViewById(R.id.today);
		mNodata = mViewCache.findViewById(R.id.nodata);
		mAllOrder = mViewCache.findViewById(R.id.all_order);
		mRelease = mViewCache.findViewById(R.id.release);
		mMenu = mViewCache.findViewById(R.id.menu_icon);
		 
		// A single onClick handles all five controls by comparing the clicked view against these
		// fields.
		mDropLayout.setOnClickListener(this);
		mToday.setOnClickListener(this);
		mAllOrder.setOnClickListener(this);
		mRelease.setOnClickListener(this);
		mMenu.setOnClickListener(this);
		
		// Order matters: initDateLayout fills mDateFullList, which the load on the next line reads
		// at index 0.
		initImageLoader();
		initTitlePopup();
		initDateLayout();
		
		// The first load always shows today's orders, isFromBus being false so nothing is
		// forwarded to the detail screen.
		loadDateData(mDateFullList.get(0), false);
		
		return mViewCache;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Pairs with the isRegistered guard in onCreateView, so registration lasts for the
		// fragment's whole life and not one view's.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
        // The drop-down header only shows the mask with the today and all-orders choices; choosing
        // one hides the mask again.
        if (v == mDropLayout) {
            mZheZhao.setVisibility(View.VISIBLE);
        } 
        // 今日
        else if (v == mToday) {
        	mZheZhao.setVisibility(View.GONE);
        	// Index 0 of the display list is today in the MM月dd日 form, matching cell 0 of the date
        	// bar.
        	mTvTopTip.setText(mDateShowList.get(0));
        	showTodayBar();
        	loadDateData(mDateFullList.get(0), false);
        } 
        // 全部订单
        else if (v == mAllOrder) {
        	mZheZhao.setVisibility(View.GONE);
        	mTvTopTip.setText("全部订单");
        	showAllBar();
        	// A null date asks the server for every date, and loadDateData then uses the all-dates
        	// list mode.
        	loadDateData(null, false);
        } 
        // 发布
        else if (v == mRelease) {
			// Publishing needs coach information loaded in AppInfo; without it only a centred
			// toast appears.
			if(AppInfo.mCoachMsg==null){
				ToastUtil.showToast(mContext, "无教练信息，无法发布", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			}
			else{
				Intent intent = new Intent(mContext, ReleaseActivity.class);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
        } 
        // Menu
        else if (v == mMenu) {
            // Event type 2001 is posted with no payload, and whoever is subscribed decides how to
            // open the menu.
            EventBus.getDefault().post(new AnyEventType(2001, null));
        }
	}
	
	/**
	 * 下拉
	 */
	private void initTitlePopup() {
        // The mask catches every touch: a press hides it, and returning true consumes all events
        // so that nothing under the mask reacts while it is shown.
        mZheZhao.setOnTouchListener(new View.OnTouchListener() {
        	@Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            	mZheZhao.setVisibility(View.GONE);
	            }

	            return true;
	        }
        });
    }
	
	/**
	 * 显示今天。
	 */
	private void showTodayBar(){
		// Clearing every cell first leaves today as the only highlighted cell, whatever date was
		// chosen before.
		showAllBar();
		View itemView = mDateItemList.get(0);
		itemView.findViewById(R.id.bg).setVisibility(View.VISIBLE);
		((TextView)itemView.findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.black1));
		((TextView)itemView.findViewById(R.id.date)).setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * 显示显示所有bar。
	 */
	private void showAllBar(){
		// Resets every date cell to the unselected look, which is what the all-orders view shows.
		for(int i = 0;i<mDateItemList.size();i++){
			View itemView = mDateItemList.get(i);
			itemView.findViewById(R.id.bg).setVisibility(View.INVISIBLE);
			((TextView)itemView.findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.black1));
			((TextView)itemView.findViewById(R.id.date)).setTextColor(getResources().getColor(R.color.gray4));
		}
	}
    
    /**
     * 初始化加载时间栏。
     */
    private void initDateLayout(){
    	// Seven days, today plus six, matching the seven equal-width cells below.
    	int daySize = 7;
    	// A reused view still holds the cells of the last call.
    	mLayoutDate.removeAllViews();
    	// The three lists are parallel by index, so they are cleared together before being
    	// refilled.
    	mDateItemList.clear();
    	mDateFullList.clear();
    	mDateShowList.clear();
    	
    	List<String> weekStrList = new ArrayList<String>();
    	List<String> dateStrList = new ArrayList<String>();
    	for(int i=0;i<daySize;i++){
    		// The current date is read again for each format, so each of the three strings for one
    		// offset comes from a separate read; for offset 2 the results are the day of month,
    		// the full yyyy-MM-dd date and the MM月dd日 display text.
    		String dateStrDate = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), i, "dd");
    		String dateStrFull = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), i, "yyyy-MM-dd");
    		String dateShowStr = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), i, "MM月dd日");
    		dateStrList.add(dateStrDate);
    		// The full date string is parsed back into a date to get its weekday label.
    		weekStrList.add(DateTimeUtil.getWeek(DateTimeUtil.strToDate(dateStrFull, "yyyy-MM-dd"), 1));
    		mDateFullList.add(dateStrFull);
    		mDateShowList.add(dateShowStr);
    	}
    	
    	for(int i=0;i<dateStrList.size();i++){
    		View itemView = LayoutInflater.from(mContext).inflate(R.layout.datebar_item, null);
    		// Each cell takes a seventh of the screen width by integer division, so a 1080-pixel
    		// screen gives 154-pixel cells and a 1078-pixel bar; the height is 55dp converted to
    		// pixels.
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppInfo.mScreenWidth/7, ScreenUtil.dip2px(mContext, 55));
    		itemView.setLayoutParams(lp);
    		// The tag holds the yyyy-MM-dd date that the click handler passes to loadDateData.
    		itemView.setTag(mDateFullList.get(i));
    		mLayoutDate.addView(itemView);
   			mDateItemList.add(itemView);
   			
   			TextView tvWeek = (TextView)itemView.findViewById(R.id.week);
   			TextView tvDate = (TextView)itemView.findViewById(R.id.date);
   			View point = itemView.findViewById(R.id.point);
   			View bg = itemView.findViewById(R.id.bg);
   			tvWeek.setText(weekStrList.get(i));
   			tvDate.setText(dateStrList.get(i));
    		
   			itemView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Rather than tracking the selected cell, every cell is reset and the one
					// equal to the clicked view is highlighted, its index also picking the header
					// text.
					for(int j =0;j<mDateItemList.size();j++){
						View itemView = mDateItemList.get(j);
						itemView.findViewById(R.id.bg).setVisibility(View.INVISIBLE);
						((TextView)itemView.findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.black1));
						((TextView)itemView.findViewById(R.id.date)).setTextColor(getResources().getColor(R.color.gray4));
						if(itemView==v){
							mTvTopTip.setText(mDateShowList.get(j));
		   					itemView.findViewById(R.id.bg).setVisibility(View.VISIBLE);
		   					((TextView)itemView.findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.black1));
		   					((TextView)itemView.findViewById(R.id.date)).setTextColor(getResources().getColor(R.color.white));
		   					loadDateData(v.getTag().toString(), false);
						}
					}
				}
			});
   			
   			// Cell 0 starts selected to match the first load of today's orders in onCreateView.
   			if(i==0){
   				mTvTopTip.setText(mDateShowList.get(0));
   				bg.setVisibility(View.VISIBLE);
   				tvDate.setTextColor(getResources().getColor(R.color.white));
   				tvWeek.setTextColor(getResources().getColor(R.color.black1));
   			}
    	}
    }
    
    /**
     * 加载所有的时间状态。
     */
    private void loadAllDateStatus(){
    	IDataAction runAction = new IDataAction(){
			@Override
			public Object actionExecute(Object obj) {
				
				ResultBean rb = NetDataUtil.queryCoachReservationListByDate(mContext, new UIDFactory().getUID(), null);
				return rb;
			}
    	};
    	
    	IDataAction completeAction = new IDataAction(){
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(mContext);
				if(obj!=null){
					ResultBean rb = (ResultBean)obj;
					if("1".equals(rb.mResultCode)){
						List mObj = (List)rb.mObj;
						for(int i = 0;i<mDateItemList.size();i++){
						}
					}
				}
				return null;
			}
    	};
    	CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
    }
    
    /**
     * 加載數據。
     *
     * @param dateStr the date str
     * @param isFromBus the is from bus
     */
    private void loadDateData(final String dateStr, final boolean isFromBus){
    	// Remembered so that an event of type 125 can reload the same date, or all dates when this
    	// is null.
    	mNowDateStr = dateStr;
    	IDataAction runAction = new IDataAction(){
			@Override
			public Object actionExecute(Object obj) {
				// The date is passed as given, so null here queries every date.
				ResultBean rb = NetDataUtil.queryCoachReservationListByDate(mContext, new UIDFactory().getUID(), dateStr);
				return rb;
			}
    	};
    	
    	IDataAction completeAction = new IDataAction(){
			@Override
			public Object actionExecute(Object obj) {
				// Hides the dialog shown at the end of this method, on success and failure alike.
				ProgressDialogController.hideProgressDialog(mContext);
				if(obj!=null){
					ResultBean rb = (ResultBean)obj;
					// Only result code "1" is treated as success; any other code shows the
					// server's description and the empty-data view.
					if("1".equals(rb.mResultCode)){
						List<CoachReservationParent> mObj = (List<CoachReservationParent>)rb.mObj;
						
						// Forwarding happens before the list redraw, and only for loads started by
						// an event of type 125.
						if(isFromBus){
							refreshOrderDetailActivity(mObj);
						}
						
						// An empty result still goes on to build an empty adapter, so old rows are
						// cleared while the empty-data view is shown.
						mNodata.setVisibility(mObj.size()==0 ? View.VISIBLE : View.GONE);
						
						// A null date means the all-orders mode, which uses a different adapter
						// mode.
						if(dateStr!=null){
							showDateList(mObj);
						}
						else{
							showAllDateList(mObj);
						}
					}else{
						ToastUtil.showToast(mContext, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						mNodata.setVisibility(View.VISIBLE);
					}
					
				}else{
					ToastUtil.showToast(mContext, "获取数据失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					mNodata.setVisibility(View.VISIBLE);
				}
				return null;
			}
    	};
    	// The dialog is shown after the action starts; the completion action hides it.
    	CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		ProgressDialogController.showProgressDialog(mContext, "", false);
    }
    
    /**
     * Show date list.
     *
     * @param coachReservationParentList the coach reservation parent list
     */
    private void showDateList(List<CoachReservationParent> coachReservationParentList){
    	// Kept so that an event of type 124 can find the group that holds a tapped reservation.
    	this.mCoachReservationParentList = coachReservationParentList;
        
        // A new pinned header view is inflated on each load and handed to the list.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.order_item_title, mListView, false);
        mListView.setPinnedHeader(headerView);
        
        List<ItemEntity> entity = new ArrayList<ItemEntity>();
        // Groups are flattened into one row per reservation, each tagged with its group's begin
        // time; groups with 3 and 1 reservations give 4 entries.
        for(CoachReservationParent par : coachReservationParentList){
        	for(CoachReservation reservation : par.mCoachReservationList){
        		entity.add(new ItemEntity(par.mBeginTime, reservation));
        	}
        	
        }
        // Mode 1 marks the single-date list; the adapter also becomes the scroll listener, which
        // lets it drive the pinned header.
        CustomAdapter customAdapter = new CustomAdapter(mContext, entity,1, mImageLoaderOptions, mImageLoader);
        mListView.setAdapter(customAdapter);
        mListView.setOnScrollListener(customAdapter);
    }
    
    /**
     * Show all date list.
     *
     * @param coachReservationParentList the coach reservation parent list
     */
    private void showAllDateList(List<CoachReservationParent> coachReservationParentList){
    	// Same flattening as showDateList; only the adapter mode differs.
    	this.mCoachReservationParentList = coachReservationParentList;
    	
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.order_item_title, mListView, false);
        mListView.setPinnedHeader(headerView);

        List<ItemEntity> entity = new ArrayList<ItemEntity>();
        for(CoachReservationParent par : coachReservationParentList){
        	for(CoachReservation reservation : par.mCoachReservationList){
        		entity.add(new ItemEntity(par.mBeginTime, reservation));
        	}
        }
        // Mode 2 marks the all-dates list.
        CustomAdapter customAdapter = new CustomAdapter(mContext, entity,2, mImageLoaderOptions, mImageLoader);
        mListView.setAdapter(customAdapter);
        mListView.setOnScrollListener(customAdapter);
    }
	 
    /**
     * Refresh order detail activity.
     *
     * @param parList the par list
     */
    private void refreshOrderDetailActivity(List<CoachReservationParent> parList){
    	
    	// Both stay null if no reservation matches the stored id.
    	CoachReservationParent resultPar = null;
    	CoachReservation res = null;
    	
    	// The labelled break leaves both loops at the first match, so with duplicate ids the
    	// earliest group wins.
    	outer:
    	for(CoachReservationParent par : parList){
    		for(CoachReservation reservation : par.mCoachReservationList){
    			if(mBusReservationId.equals(reservation.mReservationId)){
			   	    resultPar = par;
			   	    res = reservation;
			   	    break outer;
    			}
    		}
    	}
	    
    	// Events go out when a match is found or the result is empty; an empty list posts null for
    	// both, and a non-empty list with no match posts nothing.
    	if(resultPar!=null || parList.size()==0){
	   	    // Type 256 carries the matched group and type 257 the reservation itself, always
	   	    // posted in that order.
	   	    EventBus.getDefault().post(new AnyEventType(256,resultPar));
	   	    EventBus.getDefault().post(new AnyEventType(257,res));
    	}
	   	
    }
    
    /**
     * Inits the image loader.
     */
    private void initImageLoader(){
    	// Shared loader instance; these options show the default head image while loading, for an
    	// empty URI and on failure.
    	mImageLoader = ImageLoader.getInstance();
    	// Images are cached in memory but not on disk and drawn with a corner radius of 10.
    	mImageLoaderOptions = new DisplayImageOptions.Builder()
    	.cacheInMemory(true).showImageOnFail(R.drawable.head_default_male).showImageOnLoading(R.drawable.head_default_male)
        .showImageForEmptyUri(R.drawable.head_default_male)
        .cacheOnDisc(false)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(10))
        .build();
    }
    
	 /**
 	 * On event main thread.
 	 *
 	 * @param event the event
 	 */
 	public void onEventMainThread(AnyEventType event) {
		   // Type 123 carries a phone number, which is turned into text with string concatenation.
		   if(event.getType()==123){
			   // The dialog is only shown while the main activity is on top, so events arriving
			   // while another screen is in front are dropped.
			   if(!ActivityUtil.isTopActivityName(mContext, "com.sz.qjt.MainActivity")){
				   return;
			   }
			   
			   final String phone = event.getObj()+"";
			   // The right button dismisses the dialog and opens the call intent for that number;
			   // the left button does nothing here.
			   final TipDialog dialog = new TipDialog(mContext, R.style.CustomDialogStyle ,phone ,true); 
			   dialog.show();
			   dialog.setListener(new TipDialog.ITipDialogListener(){
					@Override
					public void clickLeft() {
					}
					@Override
					public void clickRight() {
						dialog.dismiss();
						IntentController.openCallIntent(mContext, phone);
					}
			   });
		   }
		   else if(event.getType()==124){
			   // Same top-activity check as type 123.
			   if(!ActivityUtil.isTopActivityName(mContext, "com.sz.qjt.MainActivity")){
				   return;
			   }
			   // The event carries a reservation, and its id is looked up in the last loaded list.
			   CoachReservation reservationRec = (CoachReservation)event.getObj();
			   CoachReservationParent resultPar = null;
			   
			   outer:
			   for(CoachReservationParent par : mCoachReservationParentList){
				   for(CoachReservation reservation : par.mCoachReservationList){
					   // The id of the reservation from the event is the receiver of equals, so it
					   // has to be non-null.
					   if(reservationRec.mReservationId.equals(reservation.mReservationId)){
						   resultPar = par;
						   break outer;
					   }
				   }
			   }
			  
			   // If no group matched, a null group is put into the extra and the detail activity
			   // is still started.
			   Intent intent = new Intent(mContext, OrderDetailActivity.class);
			   intent.putExtra("CoachReservationParent", resultPar);
			   // The flag is always true when the detail screen is opened from this fragment.
			   intent.putExtra("IsFromFragment", true);
		   	   startActivity(intent);
			   ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		   }
		   else if(event.getType() == 125){
			   // Type 125 stores a reservation id and reloads the current view with forwarding on,
			   // so refreshOrderDetailActivity can pass the refreshed match on.
			   mBusReservationId = event.getObj().toString();
			   loadDateData(mNowDateStr, true);
		   }
 	}
}
