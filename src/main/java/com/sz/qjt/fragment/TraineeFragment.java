/*
 * Lists the coach's trainees in a pull-to-refresh ListView and links each row to the progress,
 * phone-call and sign-in screens. loadTrainees hands a network query and a completion step to
 * CustomRunnable. The completion step stops the spinner, stores the rows when the result code is
 * 1, toggles the empty view and builds the adapter through initListView. Apart from the refresh
 * gesture, loading starts only when another class calls loadTrainees, as IndexFragment's trainee
 * tab does. The view is inflated once and reused, and the fragment stays registered with EventBus
 * from its first view until onDestroy.
 */
package com.sz.qjt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.IntentController;
import com.sz.qjt.util.UIDFactory;
import com.android.common.view.CommonAdapter;
import com.android.common.view.CommonViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.ProgressActivity;
import com.sz.qjt.R;
import com.sz.qjt.SignInActivity;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.TraineeInfo;
import com.sz.qjt.uc.TipDialog;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.NetDataUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TraineeFragment extends Fragment {
	/**
	 * Null until the first successful load, and loadTrainees checks for null to skip repeat
	 * fetches; each map holds a TraineeInfo under the key TrainInfoBO.
	 */
	private List<HashMap<String, Object>> mTraineeList;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView mListView;
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;
	private Context mContext;
	private View mViewCache;
	/**
	 * Empty-state view, shown when a load fails or returns no rows.
	 */
	private View mNodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Reuses the cached view after the first inflate, detaching it first because a view can
		// have only one parent.
		if (mViewCache == null) {
			mViewCache = inflater.inflate(R.layout.fragment_trainee, null);
		} else {
			ViewGroup parent = (ViewGroup) mViewCache.getParent();
			if (parent != null) {
				parent.removeView(mViewCache);
			}
		}

		// A recreated view finds it still registered until onDestroy.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		mNodata = mViewCache.findViewById(R.id.nodata);
		mListView = (ListView) mViewCache.findViewById(R.id.lv);
		mSwipeLayout = (SwipeRefreshLayout) mViewCache
				.findViewById(R.id.swipe_container);
		// Pull-to-refresh passes true, which bypasses the already-loaded check and forces a new
		// query.
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadTrainees(true);
			}
		});

		mSwipeLayout.setColorScheme(R.color.green, R.color.dark_green);
		// Image options are built on every view creation, before any row's convert uses them.
		initImageLoader();
		return mViewCache;
	}

	/**
	 * onCreateView must have run first, because mSwipeLayout is used at once. With isRefresh false
	 * it returns immediately if a list is already held. A failed load leaves mTraineeList
	 * unchanged, so after a failed first load the next tab click tries again.
	 */
	public void loadTrainees(boolean isRefresh) {
		if (!isRefresh && mTraineeList != null) {
			return;
		}

		mSwipeLayout.setRefreshing(true);
		// The query runs in runAction, and its return value reaches completeAction as arg0;
		// CustomRunnable drives both.
		IDataAction runAction = new IDataAction() {

			@Override
			public Object actionExecute(Object arg0) {
				// Queries trainees for the UID produced by UIDFactory.
				return NetDataUtil.queryTraineeByCoach(mContext,
						new UIDFactory().getUID());
			}
		};

		IDataAction completeAction = new IDataAction() {

			@Override
			public Object actionExecute(Object arg0) {
				mSwipeLayout.setRefreshing(false);// 加载完数据设置为不刷新状态，将下拉进度收起来
				// Only a ResultBean with result code 1 counts as success. A null result or any
				// other code falls through, shows the empty view and keeps the old list. For
				// example, code 1 with zero rows stores the empty list, shows the empty view and
				// installs an empty adapter.
				if (arg0 != null) {
					ResultBean rb = (ResultBean) arg0;
					if ("1".equals(rb.mResultCode)) {
						// mObj must hold a list of row maps; the generic part of this cast is
						// unchecked.
						mTraineeList = (List<HashMap<String, Object>>) rb.mObj;
						mNodata.setVisibility(mTraineeList.size() == 0 ? View.VISIBLE
								: View.GONE);
						initListView();
						return null;
					}
				}
				mNodata.setVisibility(View.VISIBLE);
				return null;
			}
		};

		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
	}

	/**
	 * Builds a new adapter over mTraineeList on each call, replacing any previous one, and sets
	 * the row click handler; it does nothing while the list is null.
	 */
	private void initListView() {
		if (mTraineeList != null) {
			CommonAdapter<HashMap<String, Object>> adapter = new CommonAdapter<HashMap<String, Object>>(
					mContext, R.layout.trainee_list_item, mTraineeList) {

				@Override
				public void convert(CommonViewHolder holder,
						HashMap<String, Object> map, int index) {
					// Every row map must carry a TraineeInfo under TrainInfoBO; it is final so the
					// click handlers below act on this row's trainee.
					final TraineeInfo trainee = (TraineeInfo) map
							.get("TrainInfoBO");
					TextView name = (TextView) holder.getView(R.id.name);
					// An empty real name falls back to 学员 plus the phone number; for example, mTel
					// 555 shows 学员 555.
					name.setText(trainee.mRealName.equals("") ? "学员 "
							+ trainee.mTel : trainee.mRealName);

					TextView trainHour = (TextView) holder.getView(R.id.train_hour);
					// The hour string must parse as a float, and the int cast truncates, so 12.5
					// shows as 12课时.
					trainHour.setText((int) Float.parseFloat(trainee.mTrainHour) + "课时");

					ImageView headIcon = (ImageView) holder.getView(R.id.head_icon);
					// Uses the options from initImageLoader, so a missing or failed avatar shows
					// the default head.
					mImageLoader.displayImage(trainee.mImgUrl, headIcon,
							mImageLoaderOptions, null);
					// Tapping the avatar opens ProgressActivity with the trainee's phone number in
					// the Tel extra.
					headIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ProgressActivity.class);
							intent.putExtra("Tel", trainee.mTel);
							startActivity(intent);
						}
					});

					holder.getView(R.id.call_layout).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The dialog shows the trainee's number; the right button
									// dismisses it and places the call, and the left button has no
									// action here.
									final TipDialog dialog = new TipDialog(
											mContext,
											R.style.CustomDialogStyle,
											trainee.mTel, true);
									dialog.show();
									dialog.setListener(new TipDialog.ITipDialogListener() {
										@Override
										public void clickLeft() {
										}

										@Override
										public void clickRight() {
											dialog.dismiss();
											IntentController
													.openCallIntent(mContext,
															trainee.mTel);
										}
									});
								}
							});
				}
			};
			mListView.setAdapter(adapter);

			// 点击条目进入签到页面
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					// Passes the whole row map as a Serializable extra; this works because HashMap
					// is serializable and the TraineeInfo it holds implements Serializable.
					Intent intent = new Intent(mContext, SignInActivity.class);
					intent.putExtra("TraineeMap",
							(Serializable) mTraineeList.get(index));
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
	}

	/**
	 * This handler is empty, but greenrobot EventBus 2 refuses to register a class that has no
	 * onEvent method, so the register call in onCreateView depends on it.
	 */
	public void onEventMainThread(AnyEventType event) {
	}

	/**
	 * 注销EventBus
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the guarded register in onCreateView, once per fragment lifetime.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化UIL
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();

		// Avatars are cached in memory but not on disk, follow EXIF orientation and are drawn with
		// corner radius 360; the default male head stands in while loading, on failure and for
		// empty URIs.
		mImageLoaderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.head_default_male)
				.showImageOnLoading(R.drawable.head_default_male)
				.showImageForEmptyUri(R.drawable.head_default_male)
				.cacheOnDisc(false).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
	}
}
