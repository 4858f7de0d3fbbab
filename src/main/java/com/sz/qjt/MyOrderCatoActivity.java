/*
 * Shows a coach's reservation orders as a list with pinned group headers, filtered by a status
 * picked from a drop-down mask, and sends refreshed order data to a detail screen over EventBus.
 * Both loadData and updateData run the same network query as a CustomRunnable's background action,
 * then handle the result in a completion action that first hides the progress dialog. loadData
 * rebuilds the list, while updateData searches the result for mBusReservationId and posts what it
 * finds. The activity is registered on EventBus from onCreate to onDestroy, and onEventMainThread
 * dispatches on the event type. mNowStatus and mCoachReservationParentList keep the last filter
 * and list so later events can reuse them.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyOrderCatoActivity extends Activity implements View.OnClickListener{
    /**类介绍:所有的订单列表界面 Cato**/
    private View mBack; //返回按钮
    private View mAllOrder; //全部订单
    private View mWaitConfirm;  //待确认
    private View mWaitPay;  //待付款
    private View mCompleted;    //已完成
    /**
     * Tapping this only makes mZheZhao visible; picking a status option or touching the mask hides
     * it again.
     */
    private View mDropLayout;   //下拉框
    private TextView mTvTopTip; //顶部提示
    private View mZheZhao;  //整个界面的遮照
    private View mNodata;   //无数据提示view

    private View mRelease;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions mImageLoaderOptions = null;  //配置信息
    private PinnedHeaderListView mListView;

    /**
     * Holds the groups last passed to showOrderList, so it reflects the most recent filtered load
     * rather than every order; event 1124 searches it.
     */
    private List<CoachReservationParent> mCoachReservationParentList = new ArrayList<CoachReservationParent>();
    /**
     * Set from the event object by events 1125 and 1126 just before updateData runs, which then
     * looks for the reservation with this ID.
     */
    private String mBusReservationId = "";//需要刷新明细的订单ID
    /**
     * Last status given to loadData, null for all orders; event 1125 reloads with it so the
     * current filter survives. The initial "0" is overwritten at once by onCreate's
     * loadData(null).
     */
    private String mNowStatus = "0";
    /**整个Activity的生命周期**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_cato);
        // Pairs with the unregister in onDestroy; between the two calls onEventMainThread receives
        // events posted on the default bus.
        EventBus.getDefault().register(this);
        mBack = findViewById(R.id.back_layout);
        mAllOrder = findViewById(R.id.all_order);
        mWaitConfirm = findViewById(R.id.wait_confirm);
        mWaitPay = findViewById(R.id.wait_pay);
        mCompleted = findViewById(R.id.completed);
        mDropLayout = findViewById(R.id.drop_down_layout);
        mTvTopTip = (TextView) findViewById(R.id.top_type_tip_tv);
        mZheZhao = findViewById(R.id.zhezhao);
        mNodata = findViewById(R.id.nodata);
        mRelease = findViewById(R.id.release);
        mListView = (PinnedHeaderListView)findViewById(R.id.listview);
        /**绑定**/
        mRelease.setOnClickListener(this);
        mAllOrder.setOnClickListener(this);
        mWaitConfirm.setOnClickListener(this);
        mWaitPay.setOnClickListener(this);
        mCompleted.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mDropLayout.setOnClickListener(this);
        initImageLoader();
        initTitlePopup();
        // First load uses a null status, the same value the "all orders" option sends.
        loadData(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**对应的点击事件**/
    @Override
    public void onClick(View v) {
        if(v == mBack) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        } else if(v == mAllOrder) {
            mZheZhao.setVisibility(View.GONE);
            mTvTopTip.setText("全部订单");
            // Each status option hides the mask, updates the header text and reloads: null for
            // all, "0" for awaiting confirmation, "2" for awaiting payment, "3" for completed.
            loadData(null);
        }else if(v == mWaitConfirm) {
            mZheZhao.setVisibility(View.GONE);
            mTvTopTip.setText("待确认");
            loadData("0");
        }else if(v == mWaitPay) {
            mZheZhao.setVisibility(View.GONE);
            mTvTopTip.setText("待付款");
            loadData("2");
        }else if(v == mCompleted) {
            mZheZhao.setVisibility(View.GONE);
            mTvTopTip.setText("已完成");
            loadData("3");
        }else if(v==mDropLayout){
            mZheZhao.setVisibility(View.VISIBLE);
        }else if(v==mRelease){
            // Publishing needs coach info in AppInfo.mCoachMsg; without it only a toast is shown
            // and no screen opens.
            if(AppInfo.mCoachMsg == null) {
                ToastUtil.showToast(this, "无教练信息，无法发布", ToastUtil.Short_Show,
                        Gravity.CENTER, 0, 0);
            } else {
                Intent intent = new Intent(this, ReleaseActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }
    /**按状态加载订单列表**/
    private void loadData(final String status){
        // Stored before the request starts so that event 1125 can repeat the same filter.
        mNowStatus = status;
        IDataAction runAction = new IDataAction() {
            @Override
            public Object actionExecute(Object obj) {
                // Runs as the background action and passes the status through unchanged.
                return NetDataUtil.queryCoachReservationListByStatus(MyOrderCatoActivity.this,new UIDFactory().getUID(),status);
            }
        };
        IDataAction completeAction = new IDataAction() {
            @Override
            public Object actionExecute(Object obj) {
                // Hiding the dialog first means every branch below, including the failure ones,
                // clears it.
                ProgressDialogController.hideProgressDialog(MyOrderCatoActivity.this);
                if(obj!=null){
                    ResultBean rb = (ResultBean)obj;
                    if(rb.mResultCode=="1"){
                        List<CoachReservationParent> coachReservationParentList = (List<CoachReservationParent>)rb.mObj;
                        // An empty list still goes through showOrderList, so the old adapter is
                        // replaced by an empty one while the no-data view is shown.
                        mNodata.setVisibility(coachReservationParentList.size()==0 ? View.VISIBLE : View.GONE);
                        showOrderList(coachReservationParentList);
                    }else{
                        // On a non-success code the server's description is toasted and the list
                        // is left as it was.
                        ToastUtil.showToast(MyOrderCatoActivity.this,rb.mDesc , ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                        mNodata.setVisibility(View.VISIBLE);
                    }
                }else{
                    ToastUtil.showToast(MyOrderCatoActivity.this,"获取数据失败" , ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                    mNodata.setVisibility(View.VISIBLE);
                }
                return null;
            }
        };
        CustomRunnable run = new CustomRunnable(runAction,completeAction);
        run.startAction();
        // Shown after the request is started; the completion action is what hides it.
        ProgressDialogController.showProgressDialog(MyOrderCatoActivity.this, "", false);
    }
    /**重新获取全部订单并刷新订单明细**/
    private void updateData(){
        IDataAction runAction = new IDataAction() {
            @Override
            public Object actionExecute(Object obj) {
                // Always queries with a null status, so the order can be found whatever filter the
                // list currently shows.
                return NetDataUtil.queryCoachReservationListByStatus(MyOrderCatoActivity.this,new UIDFactory().getUID(),null);
            }
        };
        IDataAction completeAction = new IDataAction() {
            @Override
            public Object actionExecute(Object obj) {
                ProgressDialogController.hideProgressDialog(MyOrderCatoActivity.this);
                if(obj!=null){
                    ResultBean rb = (ResultBean)obj;
                    if(rb.mResultCode=="1"){
                        List<CoachReservationParent> coachReservationParentList = (List<CoachReservationParent>)rb.mObj;
                        // Unlike loadData, success here touches neither the list nor the no-data
                        // view; only the detail screen is notified.
                        refreshOrderDetailActivity(coachReservationParentList);
                    }else{
                        ToastUtil.showToast(MyOrderCatoActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                        mNodata.setVisibility(View.VISIBLE);
                    }

                }else{
                    ToastUtil.showToast(MyOrderCatoActivity.this, "获取数据失败", ToastUtil.Short_Show,Gravity.CENTER, 0, 0);
                    mNodata.setVisibility(View.VISIBLE);
                }
                return null;
            }
        };
        CustomRunnable run = new CustomRunnable(runAction,completeAction);
        run.startAction();
        ProgressDialogController.showProgressDialog(MyOrderCatoActivity.this, "", false);
    }

    /**展示订单列表**/
    private void showOrderList(List<CoachReservationParent> coachReservationParentList){
        mCoachReservationParentList = coachReservationParentList;
        // A new header view is inflated and set on every call.
        View headerView = (LayoutInflater.from(this)).inflate(R.layout.order_item_title, mListView, false);
        mListView.setPinnedHeader(headerView);
        List<ItemEntity> entity = new ArrayList<ItemEntity>();
        // Flattens the groups: each reservation becomes one ItemEntity tagged with its group's
        // mBeginTime, so groups holding 2 and 3 reservations yield 5 entries, in group order.
        for(CoachReservationParent par:coachReservationParentList){//遍历所有列表订单，并分类好
            for(CoachReservation reservation: par.mCoachReservationList){
                entity.add(new ItemEntity(par.mBeginTime,reservation));
            }
        }
        CustomAdapter customAdapter =  new CustomAdapter(this,entity,2,mImageLoaderOptions,mImageLoader);
        mListView.setAdapter(customAdapter);
        // The adapter also serves as the list's scroll listener.
        mListView.setOnScrollListener(customAdapter);
    }
    /**找到对应订单并通知更新OrderDetailActivity**/
    private void refreshOrderDetailActivity(List<CoachReservationParent> parList){
        CoachReservationParent resultPar = null;
        CoachReservation res = null;
        // The labelled break leaves both loops at the first match, so with duplicate IDs the
        // earliest group in list order wins.
        outer:
        for(CoachReservationParent par:parList) {
            for (CoachReservation reservation : par.mCoachReservationList) {
                if(mBusReservationId.equals(reservation.mReservationId)){
                    resultPar = par;
                    res = reservation;
                    break outer;
                }
            }
        }
        // Posts when a match is found or when the list is empty, in which case both payloads are
        // null; a non-empty list with no match posts nothing. Type 256 carries the group and 257
        // the single reservation.
        if(resultPar!=null||parList.size()==0){
            EventBus.getDefault().post(new AnyEventType(256, resultPar));
            EventBus.getDefault().post(new AnyEventType(257, res));
        }
    }
    /**初始化下拉框**/
    private void initTitlePopup(){
        mZheZhao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down hides the mask, and returning true consumes every touch so the
                // views beneath never receive it.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    mZheZhao.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }
    /**初始化图片加载配置**/
    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        // Caches in memory only, not on disk, shows the default head image while loading, on
        // failure and for an empty URI, and rounds corners with radius 10.
        mImageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.head_default_male)//加载失败显示
                .showImageOnLoading(R.drawable.head_default_male)//加载时候显示
                .showImageForEmptyUri(R.drawable.head_default_male)//url为空时显示
                .cacheOnDisc(false).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    public void onEventMainThread(AnyEventType event) {//有订单状态发生修改的更新列表
        if(event.getType()== 1123){
            // Compares the top activity with this class name, so the event is ignored while
            // another screen is in front.
            if(ActivityUtil.isTopActivityName(this,"com.sz.qjt.MyOrderCatoActivity")) {//只有在列表页面才处理
                // Concatenating with "" turns the payload into a String, giving "null" if the
                // object is null.
                final String phone = "" + event.getObj();
                final TipDialog dialog = new TipDialog(this, R.style.CustomDialogStyle, phone, true);
                dialog.show();
                // The left button does nothing; the right one dismisses the dialog and opens a
                // call to the phone number.
                dialog.setListener(new TipDialog.ITipDialogListener() {
                    @Override
                    public void clickLeft() {

                    }

                    @Override
                    public void clickRight() {
                        dialog.dismiss();
                        IntentController.openCallIntent(MyOrderCatoActivity.this, phone);
                    }
                });
            }
        }else if(event.getType()==1124){//从点击列表的小窗口跳转到明细
            if(ActivityUtil.isTopActivityName(this,"com.sz.qjt.MyOrderCatoActivity")) {//只有在列表页面才处理
                CoachReservation reservationRec = (CoachReservation)event.getObj();
                CoachReservationParent resultPar = null;
                outer:
                for(CoachReservationParent par:mCoachReservationParentList) {
                    for (CoachReservation reservation : par.mCoachReservationList) {
                        if (reservationRec.mReservationId.equals(reservation.mReservationId)) {
                            resultPar = par;
                            break outer;
                        }
                    }
                }
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("CoachReservationParent",resultPar);
                intent.putExtra("IsFromFragment", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if(event.getType() == 1125){//重新加载当前列表并刷新明细
            // Runs both requests: loadData reloads the list with the current filter, and
            // updateData fetches all orders to refresh the detail. Each shows and hides the
            // progress dialog on its own.
            mBusReservationId = event.getObj().toString();
            loadData(mNowStatus);
            updateData();
        }else if(event.getType() == 1126){//只刷新明细
            // Refreshes only the detail; the list is not reloaded.
            mBusReservationId = event.getObj().toString();
            updateData();
        }
    }
}
