/*
 * The header is never added as a child. setPinnedHeader supplies it, onMeasure sizes it, onLayout
 * places it at the top and calls controlPinnedHeader for the first visible row, and dispatchDraw
 * paints it over the rows when mHeaderVisible is set. The list's adapter must implement
 * PinnedHeaderAdapter, which picks the header state for each position and fills the header's
 * content.
 */
package com.sz.qjt.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps its current group's header at the top, pushed up by the next group's.
 */
public class PinnedHeaderListView extends ListView {
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			// With a header drawn over the top, the list's fading edge is turned off.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child, so the list must measure it here itself.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows, hides or pushes up the header for the first visible row, as the adapter's state says.
	 */
	public void controlPinnedHeader(int position) {
		ListAdapter adapter = getAdapter();
		if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter headerAdapter = (PinnedHeaderAdapter) adapter;
		switch (headerAdapter.getPinnedHeaderState(position)) {
		// State 0 hides the header, state 1 pins it at the top, and state 2 moves it up as the
		// first row's bottom rises above the header's height.
		case 0:
			mHeaderVisible = false;
			break;
		case 1:
			headerAdapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case 2:
			View firstView = getChildAt(0);
			int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
			// Example: for a header 40 px high and a first row ending at 25, y = 25 - 40 = -15, so
			// only the header's lower 25 px show; with the row ending at 60, y stays 0.
			int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
			headerAdapter.configurePinnedHeader(mHeaderView, position, 255);
			// Laying out again only when the top has moved keeps repeated calls at the same offset
			// cheap.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawing after the rows puts the header above them, and this is the only place the
			// header is drawn.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * Only states 0, 1 and 2 are handled; any other value leaves mHeaderVisible as it was.
	 */
	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}
}
