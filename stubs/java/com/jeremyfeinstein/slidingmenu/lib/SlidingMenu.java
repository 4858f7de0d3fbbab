/*
 * Stand-in for the SlidingMenu library (not served by any registry here): a layer over the content
 * that holds the menu view and shows or hides it, with the open and close callbacks.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		// a tap beside the menu closes it
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
	}

	public void setMenu(View menu) {
		removeAllViews();
		addView(menu, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 3 / 4,
				LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (!isMenuShowing()) {
			setVisibility(View.VISIBLE);
			bringToFront();
			if (mOpenedListener != null) {
				mOpenedListener.onOpened();
			}
		}
	}

	public void showContent() {
		if (isMenuShowing()) {
			setVisibility(View.GONE);
			if (mClosedListener != null) {
				mClosedListener.onClosed();
			}
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
