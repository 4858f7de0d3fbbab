/*
 * Lets the user pick morning, afternoon and night slots for each coming day and sends the picks to
 * the server. onCreate reads the SubId and DisArr extras. initDateView then fetches the coach's
 * current plan, and on success initGrid builds one row per day, seeding each row's three slot
 * flags and three enable flags from a matching CurrentPlan. Each row view carries its flags in a
 * LinkedHashMap set as its tag, and the click listeners edit that map in place. release hands the
 * row views and their full dates to JsonConverter.convertType1Str, so mItemLayoutList and
 * mDateFullList must stay index-aligned.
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

public class ReleaseType1Activity extends Activity implements OnClickListener {
    private View mBack;
    private View mRelease;
    private LinearLayout mLayoutContent;
    /**
     * Two-digit day-of-month labels for the rows, appended by initGrid in the same order as
     * mDateFullList.
     */
    private List<String> mDateList = new ArrayList<String>();
    /**
     * Inflated row views in display order; entry i belongs to mDateFullList entry i, and release
     * reads each row's tag map through this list.
     */
    private List<View> mItemLayoutList = new ArrayList<View>();
    /**
     * Plans from the server; empty until a successful query replaces it, just before initGrid
     * runs.
     */
    private List<CurrentPlan> mPlanList = new ArrayList<CurrentPlan>();
    /**
     * yyyy-MM-dd date of each row, used to match plans and sent with the release.
     */
    private List<String> mDateFullList = new ArrayList<String>();
    private String mSubId = "";
    private String mDisArr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_type1);
        mBack = findViewById(R.id.back_layout);
        mRelease = findViewById(R.id.release);
        mLayoutContent = (LinearLayout) findViewById(R.id.content_layout);
        mBack.setOnClickListener(this);
        mRelease.setOnClickListener(this);

        // getStringExtra gives null for an absent extra, replacing the empty defaults; SubId goes
        // to the plan query and the release, DisArr only to the release.
        mSubId = getIntent().getStringExtra("SubId");
        mDisArr = getIntent().getStringExtra("DisArr");

        // No rows exist until the plan query completes, so the content layout starts empty.
        initDateView();
    }

    /**
     * Runs the plan query through CustomRunnable: runAction makes the network call, and
     * completeAction treats its data as the ResultBean of that call, building the grid on success
     * or showing a toast otherwise.
     */
    private void initDateView() {
        IDataAction runAction = new IDataAction() {

            @Override
            public Object actionExecute(Object data) {
                // A fresh UID from UIDFactory goes with each query, together with the subject id
                // and the coach id from AppInfo.mCoachMsg.
                return NetDataUtil.queryCurrentPlanInfo(ReleaseType1Activity.this, new UIDFactory().getUID(), mSubId,
                        AppInfo.mCoachMsg.mId);
            }
        };
        IDataAction completeAction = new IDataAction() {

            @Override
            public Object actionExecute(Object data) {
                // The progress dialog is hidden first, whatever the outcome.
                ProgressDialogController.hideProgressDialog(ReleaseType1Activity.this);
                if (data != null) {
                    ResultBean rb = (ResultBean) data;
                    if (rb.mResultCode == "1") {
                        // 查询数据成功
                        mPlanList = (List<CurrentPlan>) rb.mObj;
                        initGrid();
                    } else {
                        // 查询数据错误
                        ToastUtil.showToast(ReleaseType1Activity.this, rb.mDesc, ToastUtil.Short_Show,
                                Gravity.CENTER, 0, 0);
                    }
                } else {
                    // 试图查询数据失败
                    ToastUtil.showToast(ReleaseType1Activity.this, "教练发车计划查询失败", ToastUtil.Short_Show,
                            Gravity.CENTER, 0, 0);
                }

                return null;
            }
        };
        CustomRunnable run = new CustomRunnable(runAction, completeAction);
        run.startAction();
        // The dialog is shown right after the action starts; completeAction hides it.
        ProgressDialogController.showProgressDialog(this, "", false);
    }

    /**
     * Builds one row per day up to today plus 14 days, seeds each row's flags from mPlanList, and
     * wires the all-day tick and the three slot listeners.
     */
    private void initGrid() {
        List<String> weekStrList = new ArrayList<String>();
        // 处理明天开始还是后天开始
        Date todateWith12 = DateTimeUtil.strToDate(DateTimeUtil.getCurrentDateTimeString("yyyy-MM-dd") + " 12:00:00",
                "yyyy-MM-dd HH:mm:ss");

        // Before noon the list starts tomorrow (offset 1), from noon on the day after (offset 2);
        // e.g. at 09:00 offsets 1 to 14 give 14 rows, at 15:00 offsets 2 to 14 give 13 rows.
        long value = System.currentTimeMillis();
        boolean isOk = value < todateWith12.getTime();
        int flag = isOk ? 1 : 2;

        // Each offset appends a day label, a weekday and a full date in step, so all three lists
        // share indices.
        for (int j = flag; j < 15; j++) {
            String strDate = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), j, "dd");
            String strDateFull = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), j, "yyyy-MM-dd");
            mDateList.add(strDate);
            Date date = DateTimeUtil.strToDate(strDateFull, "yyyy-MM-dd");
            String week = DateTimeUtil.getWeek(date, 0);
            weekStrList.add(week);
            mDateFullList.add(strDateFull);
        }
        
        // The row count equals the number of offsets produced above.
        for (int i = 0; i < this.mDateList.size(); i++) {
            // Defaults when no plan matches the date: no slot picked and every slot enabled.
            final LinkedHashMap<String, Boolean> itemDataMap = new LinkedHashMap<String, Boolean>();
            itemDataMap.put("Mor", false);
            itemDataMap.put("Aft", false);
            itemDataMap.put("Nig", false);
            itemDataMap.put("MorEnable", true);
            itemDataMap.put("AftEnable", true);
            itemDataMap.put("NigEnable", true);

            // The first plan whose mTrainDate equals the row's date overwrites all six flags;
            // later plans for the same date are ignored.
            for (CurrentPlan plan : mPlanList) {
                if (mDateFullList.get(i).equals(plan.mTrainDate)) {
                    itemDataMap.put("Mor", plan.mMorStatus);
                    itemDataMap.put("Aft", plan.mAftStatus);
                    itemDataMap.put("Nig", plan.mNigStatus);
                    itemDataMap.put("MorEnable", plan.mMorEnbale);
                    itemDataMap.put("AftEnable", plan.mAftEnbale);
                    itemDataMap.put("NigEnable", plan.mNigEnbale);
                    break;
                }
            }

            LayoutInflater flate = LayoutInflater.from(this);
            final View itemView = flate.inflate(R.layout.type1_list_item, null);
            // The row is stored for release, and its flag map becomes its tag; listeners read and
            // write the flags through the tag.
            this.mItemLayoutList.add(itemView);
            itemView.setTag(itemDataMap);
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
            tvDate.setText(mDateList.get(i));
            tvWeek.setText(weekStrList.get(i));
            View viewQuan = itemView.findViewById(R.id.gou_quan);
            final ImageView quanImg = (ImageView) itemView.findViewById(R.id.gou_quan_img);
            final View viewMor = itemView.findViewById(R.id.gou_mor);
            final ImageView morImg = (ImageView) itemView.findViewById(R.id.gou_mor_img);
            final View viewAft = itemView.findViewById(R.id.gou_aft);
            final ImageView aftImg = (ImageView) itemView.findViewById(R.id.gou_aft_img);
            final View viewNig = itemView.findViewById(R.id.gou_nig);
            final ImageView nigImg = (ImageView) itemView.findViewById(R.id.gou_nig_img);

            // 设置状态
            if (itemDataMap.get("Mor"))
                morImg.setVisibility(View.VISIBLE);
            if (itemDataMap.get("Aft"))
                aftImg.setVisibility(View.VISIBLE);
            if (itemDataMap.get("Nig"))
                nigImg.setVisibility(View.VISIBLE);
            if (itemDataMap.get("Mor") && itemDataMap.get("Aft") && itemDataMap.get("Nig"))
                quanImg.setBackgroundResource(R.drawable.gou_green);

            // Toggles the whole day: if any slot is off, all three turn on and the tick turns
            // green, whatever the enable flags say.
            viewQuan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Boolean> tagMap = (Map<String, Boolean>) itemView.getTag();
                    if (tagMap.get("Mor") && tagMap.get("Aft") && tagMap.get("Nig")) {
                        // Clearing also needs all three enable flags; if any slot is disabled the
                        // click leaves the row unchanged.
                        if ((tagMap.get("Mor") || tagMap.get("Aft") || tagMap.get("Nig"))
                                && tagMap.get("MorEnable") && tagMap.get("AftEnable") && tagMap.get("NigEnable")) {
                            // 置为取消状态
                            quanImg.setBackgroundResource(R.drawable.gou_white);
                            morImg.setVisibility(View.GONE);
                            aftImg.setVisibility(View.GONE);
                            nigImg.setVisibility(View.GONE);
                            tagMap.put("Mor", false);
                            tagMap.put("Aft", false);
                            tagMap.put("Nig", false);
                        }
                    } else {
                        // 置为选中状态
                        quanImg.setBackgroundResource(R.drawable.gou_green);
                        morImg.setVisibility(View.VISIBLE);
                        aftImg.setVisibility(View.VISIBLE);
                        nigImg.setVisibility(View.VISIBLE);
                        tagMap.put("Mor", true);
                        tagMap.put("Aft", true);
                        tagMap.put("Nig", true);
                    }
                    // The same map object goes back as the tag, so release sees the new flags.
                    itemView.setTag(tagMap);
                }
            });
            
            //上午
            if (itemDataMap.get("MorEnable")) {
                // A slot gets a listener only if enabled when the row was built; a disabled slot
                // keeps its seeded state and ignores its own clicks.
                viewMor.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Boolean> tagMap = (Map<String, Boolean>) itemView.getTag();
                        // The checkmark is chosen from the flag's old value; the flag itself flips
                        // at the end.
                        morImg.setVisibility(tagMap.get("Mor") ? View.GONE : View.VISIBLE);
                        // Unpicking whitens the all-day tick; picking greens it only if the other
                        // two slots are already picked, e.g. Aft and Nig true with Mor false: the
                        // click sets Mor true and turns the tick green.
                        if (tagMap.get("Mor")) {
                            quanImg.setBackgroundResource(R.drawable.gou_white);
                        } else {
                            if (!tagMap.get("Mor") && tagMap.get("Aft") && tagMap.get("Nig")) {
                                quanImg.setBackgroundResource(R.drawable.gou_green);
                            }
                        }
                        tagMap.put("Mor", !tagMap.get("Mor"));
                        itemView.setTag(tagMap);
                    }
                });
            }
            // Same toggle as the morning slot, applied to the afternoon flag.
            if (itemDataMap.get("AftEnable")) {
                //下午
                viewAft.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Boolean> tagMap = (Map<String, Boolean>) itemView.getTag();
                        aftImg.setVisibility(tagMap.get("Aft") ? View.GONE : View.VISIBLE);
                        if (tagMap.get("Aft")) {
                            quanImg.setBackgroundResource(R.drawable.gou_white);
                        } else {
                            if (!tagMap.get("Aft") && tagMap.get("Mor") && tagMap.get("Nig")) {
                                quanImg.setBackgroundResource(R.drawable.gou_green);
                            }
                        }
                        tagMap.put("Aft", !tagMap.get("Aft"));
                        itemView.setTag(tagMap);
                    }
                });
            }
            // Same toggle again, applied to the night flag.
            if (itemDataMap.get("NigEnable")) {
                //晚班
                viewNig.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Boolean> tagMap = (Map<String, Boolean>) itemView.getTag();
                        nigImg.setVisibility(tagMap.get("Nig") ? View.GONE : View.VISIBLE);
                        if (tagMap.get("Nig")) {
                            quanImg.setBackgroundResource(R.drawable.gou_white);
                        } else {
                            if (!tagMap.get("Nig") && tagMap.get("Aft") && tagMap.get("Mor")) {
                                quanImg.setBackgroundResource(R.drawable.gou_green);
                            }
                        }
                        tagMap.put("Nig", !tagMap.get("Nig"));
                        itemView.setTag(tagMap);
                    }
                });
            }

            // Each row spans the parent's width and is 66 dp tall, converted to pixels.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ScreenUtil.dip2px(this, 66)));
            this.mLayoutContent.addView(itemView);

        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with a slide animation; the release button sends the current
        // picks.
        if (v == this.mBack) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (v == this.mRelease) {
            release();
        }
    }

    /**
     * Sends every row's flags to the server when a coach is known; otherwise shows the failure
     * toast and sends nothing.
     */
    private void release() {
        // An exception thrown while setting up the action is printed and swallowed, leaving the
        // screen open without a toast.
        try {
            if (AppInfo.mCoachMsg != null) {
                IDataAction runAction = new IDataAction() {

                    @Override
                    public Object actionExecute(Object data) {
                        // The JSON is built inside runAction from the live row views, so it holds
                        // the picks as they are when the action runs.
                        String jsonString = JsonConverter.convertType1Str(AppInfo.mCoachMsg.mId, mSubId, mDisArr,
                                mItemLayoutList, mDateFullList);
                        return NetDataUtil.release(ReleaseType1Activity.this, jsonString);
                    }
                };
                IDataAction completeAction = new IDataAction() {

                    @Override
                    public Object actionExecute(Object data) {
                        ProgressDialogController.hideProgressDialog(ReleaseType1Activity.this);
                        if (data != null) {
                            ResultBean rb = (ResultBean) data;
                            if (rb.mResultCode == "1") {
                                // 发布成功
                                ToastUtil.showToast(ReleaseType1Activity.this, "发布成功", ToastUtil.Short_Show,
                                        Gravity.CENTER, 0, 0);
                                // RESULT_OK tells the caller the release succeeded.
                                setResult(RESULT_OK);
                                // On success the caller gets RESULT_OK and the screen closes; any
                                // other code keeps it open and shows the server's mDesc.
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                // 错误
                                ToastUtil.showToast(ReleaseType1Activity.this, rb.mDesc, ToastUtil.Short_Show,
                                        Gravity.CENTER, 0, 0);
                            }
                        } else {
                            // 发布失败
                            ToastUtil.showToast(ReleaseType1Activity.this, "发布失败", ToastUtil.Short_Show, Gravity.CENTER,
                                    0, 0);
                        }

                        return null;
                    }
                };
                CustomRunnable run = new CustomRunnable(runAction, completeAction);
                run.startAction();
                ProgressDialogController.showProgressDialog(this, "", false);
            } else {
                // No coach message is loaded, so no request is made.
                ToastUtil.showToast(ReleaseType1Activity.this, "发布失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
