/*
 * When mSlipping is false, both touch methods return false before the pager's own handling runs,
 * so touches pass on to children and pages change only from code.
 */
package com.sz.qjt.uc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class CustomViewPager extends ViewPager {
	private boolean mSlipping = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlipping(boolean slipping) {
		mSlipping = slipping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mSlipping && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mSlipping && super.onTouchEvent(event);
	}
}
