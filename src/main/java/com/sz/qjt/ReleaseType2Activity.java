/*
 * Lets the user mark whole days for the coming two weeks and sends the marks to the server.
 * onCreate reads the SubId and SeatNum extras. initDateView then fetches the coach's current plan,
 * and on success initGrid builds one row per day with a DayStatus flag and an Enable flag kept in
 * a LinkedHashMap on the row's tag. release passes the row views and mDateFullList, index-aligned,
 * to JsonConverter.convertType2Str together with the coach id, SubId and SeatNum.
 */
package com.sz.qjt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.qjt.bean.CurrentPlan;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.DateTimeUtil;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.JsonConverter;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ScreenUtil;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReleaseType2Activity extends Activity implements OnClickListener {

    private View mBack;
    private View mRelease;
    private LinearLayout mLayoutContent;
    /**
     * Plans from the server; empty until a successful query replaces it, just before initGrid
     * runs.
     */
    private List<CurrentPlan> mPlanList = new ArrayList<CurrentPlan>();
    /**
     * yyyy-MM-dd date of each row, in the same order as mItemLayoutList; both are sent on release.
     */
    private List<String> mDateFullList = new ArrayList<String>();
    private List<View> mItemLayoutList = new ArrayList<View>();
    private String mSubId = "";
    private String mSeatNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_type2);
        mBack = findViewById(R.id.back_layout);
        mRelease = findViewById(R.id.release);
        mLayoutContent = (LinearLayout) findViewById(R.id.content_layout);
        mBack.setOnClickListener(this);
        mRelease.setOnClickListener(this);

        // SeatNum is only forwarded to the release JSON.
        mSubId = getIntent().getStringExtra("SubId");
        mSeatNum = getIntent().getStringExtra("SeatNum");

        initDateView();
    }

    /**
     * Runs the plan query through CustomRunnable; completeAction treats its data as the ResultBean
     * and builds the grid on success or shows a toast otherwise.
     */
    private void initDateView() {
        IDataAction runAction = new IDataAction() {

            @Override
            public Object actionExecute(Object data) {
                return NetDataUtil.queryCurrentPlanInfo(ReleaseType2Activity.this, new UIDFactory().getUID(), mSubId,
                        AppInfo.mCoachMsg.mId);
            }
        };
        IDataAction completeAction = new IDataAction() {

            @Override
            public Object actionExecute(Object data) {
                // The progress dialog is hidden first, whatever the outcome.
                ProgressDialogController.hideProgressDialog(ReleaseType2Activity.this);
                if (data != null) {
                    ResultBean rb = (ResultBean) data;
                    if (rb.mResultCode == "1") {
                        // 查询数据成功
                        mPlanList = (List<CurrentPlan>) rb.mObj;
                        initGrid();
                    } else {
                        // 查询数据错误
                        ToastUtil.showToast(ReleaseType2Activity.this, rb.mDesc, ToastUtil.Short_Show,
                                Gravity.CENTER, 0, 0);
                    }
                } else {
                    // 试图查询数据失败
                    ToastUtil.showToast(ReleaseType2Activity.this, "教练发车计划查询失败", ToastUtil.Short_Show,
                            Gravity.CENTER, 0, 0);
                }

                return null;
            }
        };
        CustomRunnable run = new CustomRunnable(runAction, completeAction);
        run.startAction();
        ProgressDialogController.showProgressDialog(this, "", false);
    }

    private void initGrid() {
        List<String> weekStrList = new ArrayList<String>();
        // Day labels stay local here; only the full dates are kept for release.
        List<String> dateList = new ArrayList<String>();

        Date todateWith12 = DateTimeUtil.strToDate(DateTimeUtil.getCurrentDateTimeString("yyyy-MM-dd") + " 12:00:00",
                "yyyy-MM-dd HH:mm:ss");

        // Before noon the first row is tomorrow (offset 1), from noon on the day after (offset 2);
        // e.g. at 15:00 offsets 2 to 14 give 13 rows.
        long value = System.currentTimeMillis();
        boolean isOk = value < todateWith12.getTime();
        int flag = isOk ? 1 : 2;

        for (int j = flag; j < 15; j++) {
            String strDate = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), j, "dd");
            String strDateFull = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), j, "yyyy-MM-dd");
            dateList.add(strDate);
            Date date = DateTimeUtil.strToDate(strDateFull, "yyyy-MM-dd");
            String week = DateTimeUtil.getWeek(date, 0);
            weekStrList.add(week);
            mDateFullList.add(strDateFull);
        }

        for (int i = 0; i < dateList.size(); i++) {
            final LinkedHashMap<String, Boolean> itemDataMap = new LinkedHashMap<String, Boolean>();
            // Defaults when no plan matches: the day is enabled and already marked, so unmatched
            // days show a checkmark.
            itemDataMap.put("Enable", true);
            itemDataMap.put("DayStatus", true);

            // The first plan whose mTrainDate equals the row's date sets both flags; later plans
            // for that date are ignored.
            for (CurrentPlan plan : mPlanList) {
                if (mDateFullList.get(i).equals(plan.mTrainDate)) {
                    itemDataMap.put("Enable", plan.mDayEnable);
                    itemDataMap.put("DayStatus", plan.mDayStatus);
                    break;
                }
            }

            LayoutInflater flate = LayoutInflater.from(this);
            final View itemView = flate.inflate(R.layout.type2_list_item, null);
            this.mItemLayoutList.add(itemView);
            // The flag map becomes the row's tag, which the listener and release read.
            itemView.setTag(itemDataMap);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ScreenUtil.dip2px(this, 66)));
            this.mLayoutContent.addView(itemView);

            // The tomorrow marker can only show on the first row, and only when that row is
            // tomorrow, which holds before noon.
            if (i == 0) {
                String tomorrowStr = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), 1, "yyyy-MM-dd");
                if (this.mDateFullList.get(0).equals(tomorrowStr)) {
                    View tomorrow = itemView.findViewById(R.id.tomorrow);
                    tomorrow.setVisibility(View.VISIBLE);
                }
            }
            TextView tvDate = (TextView) itemView.findViewById(R.id.date);
            TextView tvWeek = (TextView) itemView.findViewById(R.id.week);
            tvDate.setText(dateList.get(i));
            tvWeek.setText(weekStrList.get(i));
            View viewGour = itemView.findViewById(R.id.gou_layout);
            final ImageView gouImg = (ImageView) itemView.findViewById(R.id.gou_img);

            if (itemDataMap.get("DayStatus"))
                gouImg.setVisibility(View.VISIBLE);

            // A disabled day gets no listener and keeps the status its plan gave it.
            if (itemDataMap.get("Enable")) {
                viewGour.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Boolean> tagMap = (Map<String, Boolean>) itemView.getTag();
                        // The checkmark follows the old flag value; the flag is flipped
                        // afterwards.
                        if (tagMap.get("DayStatus")) {
                            gouImg.setVisibility(View.GONE);
                        } else {
                            gouImg.setVisibility(View.VISIBLE);
                        }
                        tagMap.put("DayStatus", !tagMap.get("DayStatus"));
                        // The same map object goes back as the tag, so release sees the flipped
                        // flag.
                        itemView.setTag(tagMap);
                    }
                });
            }
            
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with a slide animation; the release button sends the current
        // marks.
        if (v == this.mBack) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (v == this.mRelease) {
            release();
        }
    }

    /**
     * Sends every row's marks when a coach is known; otherwise shows the failure toast and sends
     * nothing.
     */
    private void release() {
        try {
            if (AppInfo.mCoachMsg != null) {
                IDataAction runAction = new IDataAction() {

                    @Override
                    public Object actionExecute(Object data) {
                        // The JSON is built inside runAction from the live row views, so it holds
                        // the marks as they are when the action runs.
                        String jsonString = JsonConverter.convertType2Str(AppInfo.mCoachMsg.mId, mSubId, mSeatNum,
                                mItemLayoutList, mDateFullList);
                        return NetDataUtil.release(ReleaseType2Activity.this, jsonString);
                    }
                };
                IDataAction completeAction = new IDataAction() {

                    @Override
                    public Object actionExecute(Object data) {
                        ProgressDialogController.hideProgressDialog(ReleaseType2Activity.this);
                        if (data != null) {
                            ResultBean rb = (ResultBean) data;
                            if (rb.mResultCode == "1") {
                                // 发布成功
                                ToastUtil.showToast(ReleaseType2Activity.this, "发布成功", ToastUtil.Short_Show,
                                        Gravity.CENTER, 0, 0);
                                // RESULT_OK tells the caller the release succeeded.
                                setResult(RESULT_OK);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                // 错误
                                ToastUtil.showToast(ReleaseType2Activity.this, rb.mDesc, ToastUtil.Short_Show,
                                        Gravity.CENTER, 0, 0);
                            }
                        } else {
                            // 发布失败
                            ToastUtil.showToast(ReleaseType2Activity.this, "发布失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                        }

                        return null;
                    }
                };
                CustomRunnable run = new CustomRunnable(runAction, completeAction);
                run.startAction();
                ProgressDialogController.showProgressDialog(this, "", false);
            } else {
                ToastUtil.showToast(ReleaseType2Activity.this, "发布失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            }
        } catch (Exception ex) {
            // An exception thrown while setting up the action is printed and swallowed, leaving
            // the screen open without a toast.
            ex.printStackTrace();
        }
    }

}
