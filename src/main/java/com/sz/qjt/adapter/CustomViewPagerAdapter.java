/*
 * Serves a fixed list of fragments to a ViewPager by index. The page count is the list's size, so
 * the list must be non-null and in page order.
 */
package com.sz.qjt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CustomViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public CustomViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
