/*
 * A booking screen for one person, who arrives in the launching intent along with a training
 * field. It shows that person's details, a seven-day date strip, a pair of time wheels, a subject
 * spinner and the hourly price. Subjects come from the shared AppInfo cache or, when that cache is
 * empty, from a location fix whose city is looked up on the server. Picking a subject triggers a
 * price query, and confirming sends the subject, date, hours, field and price as a reservation.
 * Every network step pairs a run action with a result action inside CustomRunnable, and a progress
 * dialog is shown while it waits.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;
import com.sz.qjt.util.ProgressDialogController;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.bean.City;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.Subject;
import com.sz.qjt.bean.TraineeInfo;
import com.sz.qjt.bean.TrainingField;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.uc.TipDialog.ITipDialogListener;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.wheel.NumericWheelAdapter;
import com.sz.qjt.wheel.StrArrayWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every view that takes a plain click registers this activity as its listener, and onClick tells
 * them apart by reference.
 */
public class SignInActivity extends Activity implements OnClickListener {

	// 科目下拉
	private Spinner mSpSub;
	/**
	 * Filled by the price query's result action with the returned value followed by "元/小时".
	 */
	private TextView mTvPrice;
	/**
	 * Starts empty. It is later replaced by either the cached list or the server list, and
	 * initSubSpiner then filters it in place.
	 */
	private List<Subject> mSubList = new ArrayList<Subject>();
	private HorizontalScrollView mHorizontalScrollView;

	/**
	 * Taken from the intent's "TrainInfoBO" entry. Its tel, id, name, hours and image URL feed the
	 * header, the call dialog and the reservation.
	 */
	private TraineeInfo mTeacher;

	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;

	private TextView mTvTrainDatetime;

	private View mChooseTimeDialog;

	private StrArrayWheelView mStartWheel;

	private StrArrayWheelView mEndWheel;

	private View mTimeDialogCancel;

	private View mTimeDialogConfirm;

	private LinearLayout mLinearSort;
	/**
	 * One cell per day in the date strip. Index 0 is yesterday, so index i is i - 1 days from
	 * today.
	 */
	private TextView mTextViews[];
	/**
	 * Selected cell in mTextViews. initDateTime sets it to 1 (today), so it is never -1 once the
	 * screen is built.
	 */
	private int mCurrentDateIndex = -1;
	private View mBack;
	private View mConfirm;
	private View mCancel;
	private View mImgScroll;
	/**
	 * Grows by one with each tap on mImgScroll and is never reset, so every tap scrolls further
	 * right.
	 */
	private int mClickCount;
	/**
	 * Set only when the spinner reports a selection. confirm() refuses to book while it is still
	 * empty.
	 */
	private String mNowSubId = "";
	/**
	 * Set only when the time dialog is confirmed, in yyyy-MM-dd form. confirm() refuses to book
	 * while it is empty.
	 */
	private String mTrainDate = "";
	private String mStartTime = "";
	private String mEndTime = "";
	private View mHeadItemLayout;
	/**
	 * The last price returned for the current subject, kept as text. It stays "0" until a query
	 * succeeds, and it is sent with the reservation.
	 */
	private String mPrice = "0";
	/**
	 * Taken from the intent's "TrainingField" entry. Its address, district id and id go into the
	 * reservation, and the address is also shown on screen.
	 */
	private TrainingField mField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		mSpSub = (Spinner) findViewById(R.id.sub_spinner);
		mTvPrice = (TextView) findViewById(R.id.price);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		mTvTrainDatetime = (TextView) this.findViewById(R.id.choose_datetime);
		mChooseTimeDialog = findViewById(R.id.choose_time_dialog);

		mStartWheel = (StrArrayWheelView) findViewById(R.id.start_wheel);
		mEndWheel = (StrArrayWheelView) findViewById(R.id.end_wheel);

		mTimeDialogCancel = findViewById(R.id.btn_datetime_cancel);
		mTimeDialogConfirm = findViewById(R.id.btn_datetime_sure);
		// 日期选择栏
		mLinearSort = (LinearLayout) findViewById(R.id.scroll_content);
		// 学员信息
		mHeadItemLayout = findViewById(R.id.trainee_item_layout);
		// 返回按钮
		mBack = findViewById(R.id.back_layout);
		// 确认预约按钮
		mConfirm = findViewById(R.id.confirm);
		mCancel = findViewById(R.id.cancel);
		// 时间滚动条
		mImgScroll = findViewById(R.id.scrollview_img);

		mBack.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		mTvTrainDatetime.setOnClickListener(this);
		mTimeDialogConfirm.setOnClickListener(this);
		mTimeDialogCancel.setOnClickListener(this);
		mChooseTimeDialog.setOnClickListener(this);
		mImgScroll.setOnClickListener(this);
		mHeadItemLayout.setOnClickListener(this);

		// The intent must carry a serializable HashMap under "TraineeMap" that holds both entries
		// read below.
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("TraineeMap");

		mTeacher = (TraineeInfo) map.get("TrainInfoBO");
		mField = (TrainingField) map.get("TrainingField");

		// initImageLoader must run before initView, because initView uses mImageLoader to show the
		// head image.
		initImageLoader();
		initView();
		initDateTime(7, 7);
		loadSubInfo();
	}

	/**
	 * 时间滚动条
	 */

	private void initDateTime(int start, int end) {

		// Both wheels use the same numeric adapter. setCurrentItem selects an item index, here the
		// value 7 passed from onCreate, not a displayed value.
		mStartWheel.setAdapter(new NumericWheelAdapter(7, 24, 4));
		mStartWheel.setCurrentItem(start);
		mStartWheel.setCyclic(true);

		mEndWheel.setAdapter(new NumericWheelAdapter(7, 24, 4));
		mEndWheel.setCurrentItem(end);
		mEndWheel.setCyclic(true);

		String mStrArr[] = new String[7];

		// 从昨天开始的七天
		for (int i = 0; i < 7; i++) {
			// The offset i - 1 runs from -1 to 5, so the strip covers yesterday through five days
			// ahead. Only the day of the month is shown.
			mStrArr[i] = getDate(i - 1, "dd");
		}

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;

		DisplayMetrics disMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
		int width = disMetrics.widthPixels;
		// Horizontal margins are picked by exact screen width in pixels, so any width other than
		// 720, 1280 or 480 gets 20.
		switch (width) {
		case 720:
			p.setMargins(25, 10, 25, 10);
			break;
		case 1280:
			p.setMargins(30, 10, 30, 10);
			break;
		case 480:
			p.setMargins(15, 10, 15, 10);
			break;
		default:
			p.setMargins(20, 10, 20, 10);
			break;
		}

		mTextViews = new TextView[mStrArr.length];
		for (int j = 0; j < mStrArr.length; j++) {
			final int index = j;
			mTextViews[j] = new TextView(this);
			mTextViews[j].setText(mStrArr[j]);
			mTextViews[j].setGravity(Gravity.CENTER);
			mTextViews[j].setPadding(2, 2, 2, 2);
			mTextViews[j].setTextSize(14);
			mTextViews[j].setTextColor(getResources().getColor(
					R.color.text_color_66));
			LinearLayout.LayoutParams textParms = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			mTextViews[j].setLayoutParams(textParms);
			// Adding the cell with p applies the margins chosen above.
			mLinearSort.addView(mTextViews[j], p);
			mTextViews[j].setClickable(true);

			// Today (index 1) starts highlighted, so a date is already chosen before the user taps
			// anything.
			if (j == 1) {
				mCurrentDateIndex = 1;
				mTextViews[j]
						.setBackgroundResource(R.drawable.appointment_home_tomorrow);
				mTextViews[j].setTextColor(getResources()
						.getColor(R.color.white));
			}
			mTextViews[j].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the highlighted cell does nothing. Otherwise the old cell returns to
					// grey on a transparent background and the new one takes the highlight.
					if (mCurrentDateIndex != index) {
						if (mCurrentDateIndex != -1) {
							mTextViews[mCurrentDateIndex]
									.setTextColor(getResources().getColor(
											R.color.text_color_66));
							mTextViews[mCurrentDateIndex]
									.setBackgroundResource(R.color.trasparent);
						}

						mCurrentDateIndex = index;
						mTextViews[mCurrentDateIndex]
								.setBackgroundResource(R.drawable.appointment_home_tomorrow);
						mTextViews[mCurrentDateIndex].setTextColor(getResources()
								.getColor(R.color.white));
					}

				}
			});
		}

	}

	/**
	 * Moves the current time by the given number of days and formats it. For example, getDate(2,
	 * "yyyy-MM-dd") gives the date two days from now. The result is also printed to standard
	 * output.
	 */
	private String getDate(int days, String format) {
		Date d = new Date();
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(d);
		rightNow.add(Calendar.DAY_OF_MONTH, days);
		d = rightNow.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String r = sdf.format(d);

		System.out.println(r);

		return r;
	}

	/**
	 * Builds the header from mTeacher and mField. An empty real name falls back to "学员 " plus the
	 * phone number. The hour value is parsed as a float and cut to an int, so "12.5" shows as
	 * "12课时".
	 */
	private void initView() {
		((TextView) findViewById(R.id.name)).setText(mTeacher.mRealName
				.equals("") ? "学员 " + mTeacher.mTel : mTeacher.mRealName);
		((TextView) findViewById(R.id.train_hour)).setText(((int) Float
				.parseFloat(mTeacher.mTrainHour)) + "课时");
		((TextView) findViewById(R.id.addr)).setText(mField.mAddr);
		// Uses the options from initImageLoader, so a missing or failing URL still shows the
		// default round head.
		mImageLoader.displayImage(mTeacher.mImgUrl, (ImageView) findViewById(R.id.head_icon),
				mImageLoaderOptions, null);

		// Opens a TipDialog showing the phone number. Only the right button acts: it dismisses the
		// dialog and starts a call to that number.
		findViewById(R.id.call_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						final TipDialog dialog = new TipDialog(SignInActivity.this,
								R.style.CustomDialogStyle, mTeacher.mTel, true);
						dialog.show();
						dialog.setListener(new ITipDialogListener() {

							@Override
							public void clickRight() {
								dialog.dismiss();
								IntentController.openCallIntent(
										SignInActivity.this, mTeacher.mTel);
							}

							@Override
							public void clickLeft() {

							}
						});
					}
				});

	}

	private void loadSubInfo() {

		// The cached list is used directly, not copied, so the filtering in initSubSpiner also
		// removes items from AppInfo.mAppSubList.
		if (AppInfo.mAppSubList != null) {
			mSubList = AppInfo.mAppSubList;
			initSubSpiner();
			// Nothing may be left once the subjects are filtered, or a city may have none.
			if (mSubList.size() > 0)
				loadPrice(mSubList.get(0).mId, mSubList.get(0).mName);
		} else {
			// The list is not cached yet, so the city comes from a single location fix requested
			// with address details.
			LocationClient mLocationClient = new LocationClient(
					getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Battery_Saving);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(final BDLocation location) {
					// One fix is all this screen needs.
					mLocationClient.stop();
					// A missing fix or an empty city name ends the load here. The progress dialog
					// shown after start() is hidden, and a failure toast appears.
					if (location == null) {
						ProgressDialogController
								.hideProgressDialog(SignInActivity.this);
						ToastUtil.showToast(SignInActivity.this, "获取科目信息失败",
								ToastUtil.Short_Show,
								Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
					} else {
						final String cityName = location.getCity();
						if (cityName == null || cityName.equals("")) {
							ProgressDialogController
									.hideProgressDialog(SignInActivity.this);
							ToastUtil.showToast(SignInActivity.this, "获取科目信息失败",
									ToastUtil.Short_Show,
									Gravity.CENTER_VERTICAL | Gravity.CENTER,
									0, 0);
						} else {
							// Runs two queries in a chain. It looks up the city by name, and on
							// result code "1" it stores the city id in AppInfo.mCityId and returns
							// the subject-list query for that city. Any other code returns null.
							IDataAction run = new IDataAction() {
								ResultBean mResultBean = null;

								@Override
								public Object actionExecute(Object data) {
									mResultBean = NetDataUtil.queryCityByName(
											SignInActivity.this,
											new UIDFactory().getUID(), cityName);
									if (mResultBean.mResultCode == "1") {
										final City city = (City) mResultBean.mObj;

										AppInfo.mCityId = city.mId;
										return NetDataUtil
												.querySubjectListByCityId(
														SignInActivity.this,
														new UIDFactory()
																.getUID(),
														city.mId);
									} else {
										return null;
									}
								}
							};

							// Receives as data what run returned. On success it caches the list in
							// AppInfo and, if the list is not empty, fills the spinner and loads
							// the first subject's price before returning.
							IDataAction action = new IDataAction() {
								@Override
								public Object actionExecute(Object data) {

									ProgressDialogController
											.hideProgressDialog(SignInActivity.this);
									if (data != null) {
										ResultBean mResultBean = (ResultBean) data;
										if (mResultBean.mResultCode == "1") {
											mSubList = (List<Subject>) mResultBean.mObj;

											AppInfo.mAppSubList = mSubList;
											if (mSubList.size() == 0) {
												ToastUtil
														.showToast(
																SignInActivity.this,
																"您所在城市没有科目信息",
																ToastUtil.Short_Show,
																Gravity.CENTER_VERTICAL
																		| Gravity.CENTER,
																0, 0);
											} else {
												initSubSpiner();
												if (mSubList.size() > 0)
													loadPrice(
															mSubList.get(0).mId,
															mSubList.get(0).mName);

												return null;
											}
										}
									}

									// Reached on null data, a non-"1" code, or an empty list.
									// Because mSubList starts as an empty list, a first-time
									// failure always shows the failure toast here.
									if (mSubList == null || mSubList.size() == 0) {
										ToastUtil.showToast(SignInActivity.this,
												"获取科目信息失败",
												ToastUtil.Short_Show,
												Gravity.CENTER_VERTICAL
														| Gravity.CENTER, 0, 0);
									}

									return null;
								}

							};

							// The run and result actions are passed to CustomRunnable, and the
							// action receives run's return value as its data.
							CustomRunnable mRunnable = new CustomRunnable(run,
									action);
							mRunnable.startAction();

						}
					}

				}
			});

			// The progress dialog is shown after the request is made. Each path in the listener
			// hides it again.
			mLocationClient.start();
			mLocationClient.requestLocation();

			ProgressDialogController.showProgressDialog(SignInActivity.this, "",
					false, false);
		}
	}

	/**
	 * Keeps only subjects whose name contains "二" or "三". Matches are collected first and removed
	 * afterwards, so the list is not changed while it is being indexed.
	 */
	private void initSubSpiner() {

		// 只保留科目二、科目三
		List<Subject> removeItemList = new ArrayList<Subject>();
		for (int i = 0; i < mSubList.size(); i++) {
			if (!mSubList.get(i).mName.contains("二")
					&& !mSubList.get(i).mName.contains("三")) {
				removeItemList.add(mSubList.get(i));
			}
		}

		for (Subject sub : removeItemList) {
			mSubList.remove(sub);
		}

		String spData[] = new String[mSubList.size()];
		for (int i = 0; i < mSubList.size(); i++) {
			spData[i] = mSubList.get(i).mName;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.sp_item, spData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpSub.setAdapter(adapter);
		// 添加事件Spinner事件监听
		mSpSub.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions line up with mSubList, because spData was built from the
				// filtered list in the same order.
				mNowSubId = mSubList.get(position).mId;
				loadPrice(mNowSubId, mSubList.get(position).mName);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Queries the price for one subject. The last argument is "M" when the subject name contains
	 * "长" and "S" otherwise.
	 */
	private void loadPrice(final String subId, final String subName) {
		IDataAction run = new IDataAction() {
			@Override
			public Object actionExecute(Object data) {

				return NetDataUtil.queryDrivingPrice(SignInActivity.this,
						new UIDFactory().getUID(), subId,
						subName.contains("长") ? "M" : "S");
			}
		};

		IDataAction action = new IDataAction() {
			@Override
			public Object actionExecute(Object data) {
				// Hides the dialog shown at the end of loadPrice. On code "1" the result object is
				// stored as text in mPrice and shown on screen.
				ProgressDialogController.hideProgressDialog(SignInActivity.this);
				if (data != null) {
					ResultBean mResultBean = (ResultBean) data;
					if (mResultBean.mResultCode == "1") {
						mPrice = mResultBean.mObj + "";
						mTvPrice.setText(mPrice + "元/小时");
					}
				}
				return null;
			}

		};
		CustomRunnable mRunnable = new CustomRunnable(run, action);
		mRunnable.startAction();
		ProgressDialogController
				.showProgressDialog(SignInActivity.this, "", false, false);
	}

	/**
	 * Books the chosen slot once a subject and a date have both been set. The start and end hours,
	 * the field, the person's id and mPrice are read as they are when the background call runs.
	 */
	public void confirm() {
		if (mNowSubId.equals("")) {
			ToastUtil.showToast(this, "请重新进入界面获取科目信息",
					ToastUtil.Short_Show,
					Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
			return;
		}
		if (mTrainDate.equals("")) {
			ToastUtil.showToast(this, "请选择练车时间", ToastUtil.Short_Show,
					Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
			return;
		}
		IDataAction run = new IDataAction() {
			@Override
			public Object actionExecute(Object data) {
				return NetDataUtil.insertReservationByCoach(SignInActivity.this,
						new UIDFactory().getUID(), mNowSubId, mTrainDate,
						mStartTime, mEndTime, mField.mAddr, mField.mDistrictId,
						"S", mTeacher.mId,mPrice,mField.mId);
			}
		};

		IDataAction action = new IDataAction() {
			@Override
			public Object actionExecute(Object data) {
				ProgressDialogController.hideProgressDialog(SignInActivity.this);
				if (data != null) {
					ResultBean mResultBean = (ResultBean) data;
					// On code "1" the screen closes. Otherwise the server's description is shown,
					// or "确认失败" when that description is empty.
					if (mResultBean.mResultCode == "1") {
						finishAction();
					} else {
						if (!mResultBean.mDesc.equals("")) {
							ToastUtil.showToast(SignInActivity.this,
									mResultBean.mDesc, ToastUtil.Short_Show,
									Gravity.CENTER_VERTICAL | Gravity.CENTER, 0,
									0);
						}else{
							ToastUtil.showToast(SignInActivity.this,
									"确认失败", ToastUtil.Short_Show,
									Gravity.CENTER_VERTICAL | Gravity.CENTER, 0,
									0);
						}
					}
				}
				return null;
			}

		};
		CustomRunnable mRunnable = new CustomRunnable(run, action);
		mRunnable.startAction();
		ProgressDialogController
				.showProgressDialog(SignInActivity.this, "", false, false);

	}

	/**
	 * Closes the screen with the push_right slide animations, whether after a booking or on back
	 * and cancel.
	 */
	private void finishAction() {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * 初始化ImageLoader控件
	 */
	private void initImageLoader() {
		// Uses a memory cache but no disc cache. The same default head drawable covers loading,
		// failure and empty URLs, and the displayer rounds the corners with a radius of 360.
		mImageLoader = ImageLoader.getInstance();
		mImageLoaderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.head_default_male)
				.showImageOnLoading(R.drawable.head_default_male)
				.showImageForEmptyUri(R.drawable.head_default_male)
				.cacheOnDisc(false).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
	}

	@Override
	public void onClick(View v) {
		// Tapping the dialog's own overlay hides it, just as its cancel button does.
		if (v == mBack || v == mCancel) {
			finishAction();
		} else if (v == mConfirm) {
			confirm();
		} else if (v == mTvTrainDatetime) {
			mChooseTimeDialog.setVisibility(View.VISIBLE);
		} else if (v == mTimeDialogConfirm) {
			// Both wheels are read as their displayed text parsed to int. An end hour at or before
			// the start hour is rejected, so start 9 and end 11 is accepted.
			int start = Integer.parseInt(mStartWheel.getTextItem(mStartWheel
					.getCurrentItem()));
			int end = Integer.parseInt(mEndWheel.getTextItem(mEndWheel
					.getCurrentItem()));
			if (start >= end) {
				ToastUtil.showToast(SignInActivity.this, "结束时间必须大于开始时间",
						ToastUtil.Short_Show,
						Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
				return;
			}

			if (end - start < 1) {
				ToastUtil.showToast(SignInActivity.this, "预约时间应不小于一小时",
						ToastUtil.Short_Show,
						Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
				return;
			}
			mChooseTimeDialog.setVisibility(View.GONE);
			mStartTime = start+"";
			mEndTime = end+"";
			// Turns the selected strip index back into a day offset. For example, index 3 gives 3
			// - 1 = 2 days from today. The label then shows the date followed by "9点-11点".
			mTrainDate = getDate(mCurrentDateIndex - 1, "yyyy-MM-dd");
			mTvTrainDatetime.setText(mTrainDate + "   " + start + "点-" + end+ "点");

		} else if (v == mTimeDialogCancel || v == mChooseTimeDialog) {
			mChooseTimeDialog.setVisibility(View.GONE);
		} else if (v == mImgScroll) {
			mClickCount++;
			// scrollTo takes an absolute position, so the offset is the tap count times 400 px:
			// 400 after one tap, 800 after two.
			mHorizontalScrollView.scrollTo(mClickCount * 400, 0);
		} else if (v == mHeadItemLayout) {
			// Opens ProgressActivity for this person, passing only the phone number under "Tel".
			Intent intent = new Intent(this, ProgressActivity.class);
			intent.putExtra("Tel", mTeacher.mTel);
			startActivity(intent);
		}
	}

}
