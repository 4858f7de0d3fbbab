/*
 * Shows a student's training progress for the phone number passed in the "Tel" intent extra.
 * onCreate sizes the header, wires the back button and calls loadProgress. loadProgress starts a
 * query through CustomRunnable and shows a progress dialog; the completion action hides the dialog
 * and either fills the list or shows the no-data view with a toast. initListView totals the
 * completed hours into the header and binds each item through a CommonAdapter, styling each row by
 * its mark.
 */
package com.sz.qjt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.ScreenUtil;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;
import com.android.common.view.CommonAdapter;
import com.android.common.view.CommonViewHolder;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.bean.ProgressItem;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.util.NetDataUtil;

import java.util.List;

public class ProgressActivity extends Activity implements OnClickListener {

	private View mTopLayout, mBack,mNodata;//返回按钮
	private TextView mTvTotalHour;//共完成时长
	private ListView mLv;//列表
	private String mTel = "";//电话号码
	/**
	 * Set by the completion action before initListView runs; the adapter reads rows from this list
	 * by position.
	 */
	private List<ProgressItem> mProgressList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress);

		mTopLayout = findViewById(R.id.toplayout);
		mBack = findViewById(R.id.back_layout);
		mNodata = findViewById(R.id.nodata);
		mTvTotalHour = (TextView) findViewById(R.id.total_hour);
		mLv = (ListView) findViewById(R.id.pro_lv);

		// The header height scales with screen width at 141/640 using integer division, so a 1080
		// px wide screen gives 1080*141/640 = 237 px.
		mTopLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(this) * 141 / 640));

		// getStringExtra returns null when the extra is absent, so the "" default is replaced by
		// null in that case.
		mTel = getIntent().getStringExtra("Tel");
		mBack.setOnClickListener(this);

		loadProgress();
	}

	@Override
	public void onClick(View v) {

		if (v == mBack) {
			this.finish();
			// Called after finish so that the slide-right animation applies to leaving this
			// screen.
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * 加载进度
	 */
	private void loadProgress() {
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object value) {
				return NetDataUtil.queryTestItemProgressList(ProgressActivity.this, new UIDFactory().getUID(), mTel);
			}
		};
		IDataAction completeAction = new IDataAction() {

			@SuppressWarnings({ "unchecked", "unused" })
			@Override
			public Object actionExecute(Object value) {
				ProgressDialogController.hideProgressDialog(ProgressActivity.this);

				// A null result is handled as a failed fetch.
				if (value != null) {
					ResultBean rb = (ResultBean) value;
					// Only result code "1" loads the list; any other code toasts the returned
					// description and shows the no-data view.
					if ("1".equals(rb.mResultCode)) {
						mProgressList = (List<ProgressItem>) rb.mObj;
						initListView();
					} else {
						ToastUtil.showToast(ProgressActivity.this, rb.mDesc,
								ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
						mNodata.setVisibility(View.VISIBLE);
					}
				} else {
					mNodata.setVisibility(View.VISIBLE);
					ToastUtil.showToast(ProgressActivity.this, "获取失败",
							ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};

		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		// The dialog is not cancelable, and the completion action is the only place that hides it.
		ProgressDialogController.showProgressDialog(this, "", false, false);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		try {
			// A null list changes nothing on screen, while an empty list shows the no-data view.
			if (mProgressList != null) {
				mNodata.setVisibility(mProgressList.size() == 0 ? View.VISIBLE : View.GONE);

				int totalHour = 0;
				for (ProgressItem tempItem : mProgressList) {
					// Items marked "-1" and items with an empty hour are skipped. For hours "2",
					// "" and "3" with marks "1", "1" and "-1", the total is 2. A non-numeric hour
					// throws, and the outer catch leaves the list unbound.
					if (!tempItem.mMark.equals("-1") && !tempItem.mHour.equals("")) {
						totalHour += Integer.parseInt(tempItem.mHour);
					}
				}
				mTvTotalHour.setText(String.format("共记完成练车：%s小时", totalHour + ""));

				mLv.setAdapter(new CommonAdapter<ProgressItem>(ProgressActivity.this, R.layout.progress_item, mProgressList) {
					@Override
					public void convert(CommonViewHolder holder, ProgressItem data, int position) {
						// The row is read from mProgressList by position rather than from the data
						// argument.
						ProgressItem item = mProgressList.get(position);
						
						TextView proName = (TextView) holder.getView(R.id.pro_name);
						TextView trainingDate = (TextView) holder.getView(R.id.pro_date);
						TextView coachName = (TextView) holder.getView(R.id.coach);
						TextView situation = (TextView) holder.getView(R.id.situation);
						View line1 =  holder.getView(R.id.line_top1);
						View line2 =  holder.getView(R.id.line_top2);
						
						proName.setText(item.mTestItem.mName);
						
						View proResultLayout = holder.getView(R.id.pro_result_layout);
						View holeLayout = holder.getView(R.id.hole_layout);

						TextView proTime = (TextView) holder.getView(R.id.pro_hour);
						// An empty hour is displayed as 1 hour even though it adds nothing to the
						// total.
						proTime.setText((item.mHour.equals("") ? "1" : item.mHour) + "小时");

						// Marks below 1, including -1 and 0, give a gray row with its top lines
						// shown and the result hidden. Marks 1 to 3 set a mastery label, and
						// higher marks leave the label as it was.
						if (Integer.parseInt(item.mMark) < 1) {
							line1.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							proResultLayout.setVisibility(View.GONE);
							holeLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
							proName.setTextColor(getResources().getColor(R.color.gray4));
						} else {
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
							proResultLayout.setVisibility(View.VISIBLE);
							holeLayout.setBackgroundColor(Color.WHITE);
							proName.setTextColor(getResources().getColor(R.color.green));
							try {
								switch (Integer.parseInt(item.mMark)) {
								case 1:
									situation.setText("未掌握");
									break;
								case 2:
									situation.setText("基本掌握");
									break;
								case 3:
									situation.setText("完全掌握");
									break;
								}
								coachName.setText(item.mCoachName);
								// A created time shorter than 10 characters throws here, and the
								// catch shows it whole.
								trainingDate.setText(item.mCreatedTime.substring(0, 10));
							} catch (Exception e) {
								trainingDate.setText(item.mCreatedTime);
							}
						}
					}
				});
			}

		} catch (Exception e) {
			// Any failure while building the list is only logged.
			e.printStackTrace();
		}
	}

}
