/*
 * Hosts a two-page pager, with the order list on page 0 and the trainee list on page 1, switched
 * by two tab labels while swiping is turned off; the header can open the release screen or post a
 * menu event. onCreateView inflates the layout once and reuses it afterwards, then onViewCreated
 * calls initPager, which creates the two page fragments on first use, sets the adapter, swaps in a
 * fixed-speed scroller by reflection and restyles the tabs on page changes. Tab clicks call
 * showTab and setCurrentItem together, and the trainee tab also asks TraineeFragment to load its
 * list, which it fetches only the first time.
 */
package com.sz.qjt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.sz.qjt.util.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sz.qjt.R;
import com.sz.qjt.ReleaseActivity;
import com.sz.qjt.adapter.CustomViewPagerAdapter;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.uc.CustomViewPager;
import com.sz.qjt.uc.FixedSpeedScroller;
import com.sz.qjt.util.AnyEventType;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private TextView mTabOrder;
	private TextView mTabTrainee;
	private View mRelease;
	private View mMenu;
	/**
	 * onClick needs this reference to start the trainee list's first load; it is assigned in
	 * initPager.
	 */
	private TraineeFragment mTraineeFrag;
	private MyOrderFragment mOrderFrag;
	private FragmentManager mFragmentManager;
	/**
	 * Filled once with the two pages: index 0 is the order page and index 1 the trainee page,
	 * matching showTab and the tab clicks.
	 */
	private List<Fragment> mFragList = new ArrayList<Fragment>();
	private CustomViewPager mViewPager;
	/**
	 * Inflated once and reused across view recreations, so the tabs and pager keep the same
	 * widgets.
	 */
	private View mViewCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The first call inflates the layout; later calls reuse the cached view and detach it from
		// its old parent, because a view that already has a parent cannot be attached again.
		if (mViewCache == null) {
			mViewCache = inflater.inflate(R.layout.fragment_index, null);
		} else {
			ViewGroup parent = (ViewGroup) mViewCache.getParent();
			if (parent != null) {
				parent.removeView(mViewCache);
			}
		}

		// These lookups repeat on every call and return the same widgets from the cached view.
		mViewPager = (CustomViewPager) mViewCache
				.findViewById(R.id.main_viewpager);
		mTabOrder = (TextView) mViewCache.findViewById(R.id.order);
		mTabTrainee = (TextView) mViewCache.findViewById(R.id.trainee);
		mRelease = mViewCache.findViewById(R.id.release);
		mMenu = mViewCache.findViewById(R.id.menu_icon);

		mRelease.setOnClickListener(this);
		mMenu.setOnClickListener(this);
		mTabOrder.setOnClickListener(this);
		mTabTrainee.setOnClickListener(this);
		return mViewCache;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after onCreateView, so mViewPager has already been found when initPager
		// configures it.
		initPager();
	}

	private void initPager() {
		try {
			mFragmentManager = getActivity().getSupportFragmentManager();
			// A recreated view keeps the pages made the first time, which the fragment manager still holds.
			if (mFragList.isEmpty()) {
				mOrderFrag = new MyOrderFragment();
				mTraineeFrag = new TraineeFragment();
				mFragList.add(mOrderFrag);
				mFragList.add(mTraineeFrag);
			}
			mViewPager.setSlipping(false);// 设置不能左右滑动页面
			// A limit of 2 covers both pages, so the pager never tears down the order or trainee
			// fragment when the tab changes.
			mViewPager.setOffscreenPageLimit(2);
			mViewPager.setAdapter(new CustomViewPagerAdapter(mFragList,
					mFragmentManager));

			// 利用反射替换Pager的Scroller，控制切换速度
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			// If the field lookup or set throws, control jumps to the catch, so the page-change
			// listener below is never installed and tab styling then comes only from the showTab
			// calls in onClick.
			mField.setAccessible(true);
			mField.set(mViewPager, new FixedSpeedScroller(mViewPager
					.getContext(), new AccelerateInterpolator()));

			mViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {

						}

						@Override
						public void onPageSelected(int page) {
							// Keeps the tab styling in step with the page whenever the selected
							// page changes.
							showTab(page);
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page 0 sets the sliding menu's above-content touch mode to 1 and any other page sets it to
	 * 0; nothing happens unless the host activity is a SlidingFragmentActivity.
	 */
	public void changeSlidingMenuTOUCHMODE(int page) {
		if (getActivity() instanceof SlidingFragmentActivity) {
			SlidingFragmentActivity activity = (SlidingFragmentActivity) getActivity();
			switch (page) {
			case 0:
				activity.getSlidingMenu().setTouchModeAbove(1);
				break;
			default:
				activity.getSlidingMenu().setTouchModeAbove(0);
				break;
			}
		}
	}

	/**
	 * 选中指定的TAB
	 * 
	 * @param index
	 */
	private void showTab(int index) {
		// Index 0 gives the order tab green text on white and the trainee tab white text on its
		// outlined shape; index 1 swaps these styles; any other index changes nothing.
		switch (index) {
		case 0:
			mTabOrder.setTextColor(getResources().getColor(R.color.green));
			mTabOrder.setBackgroundResource(R.drawable.bg_white_radius_left_shape);
			mTabTrainee.setTextColor(getResources().getColor(R.color.white));
			mTabTrainee
					.setBackgroundResource(R.drawable.bg_green_line_white_radius_right_shape);
			break;
		case 1:
			mTabOrder.setTextColor(getResources().getColor(R.color.white));
			mTabOrder
					.setBackgroundResource(R.drawable.bg_green_line_white_radius_left_shape);
			mTabTrainee.setTextColor(getResources().getColor(R.color.green));
			mTabTrainee.setBackgroundResource(R.drawable.bg_white_radius_right_shape);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Releasing needs coach data in AppInfo.mCoachMsg; without it a short centered toast
		// appears instead of ReleaseActivity opening.
		if (v == mRelease) {
			if (AppInfo.mCoachMsg == null) {
				ToastUtil.showToast(mContext, "无教练信息，无法发布",
						ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			} else {
				Intent intent = new Intent(mContext, ReleaseActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == mMenu) {
			// Posts event code 2001 with no payload to the default EventBus; what follows is up to
			// subscribers of AnyEventType.
			EventBus.getDefault().post(new AnyEventType(2001, null));
		} else if (v == mTabOrder) {
			// showTab is called directly as well, because onPageSelected fires only when
			// setCurrentItem actually changes the page.
			showTab(0);
			mViewPager.setCurrentItem(0);
		} else if (v == mTabTrainee) {
			showTab(1);
			mViewPager.setCurrentItem(1);// 设置跳转到第二页
			// Passing false makes this a no-op once the trainee list has loaded, so only the first
			// visit fetches; later reloads come from pull-to-refresh.
			mTraineeFrag.loadTrainees(false);
		}
	}

}
