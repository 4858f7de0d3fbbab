/*
 * A TextView showing three lines, the item before, the current item and the item after, taken from
 * a WheelAdapter; redraw rebuilds them after each change of adapter, cyclic mode or current item.
 * setCurrentItem is the one place the index moves, taps included: it tells every listener the old
 * and new index and then redraws.
 */
package com.sz.qjt.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows its current item with the ones beside it; a tap above the middle turns it
 * back one item, a tap below turns it on one.
 */
public class StrArrayWheelView extends TextView {
	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public StrArrayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// A new adapter resets the wheel to the first item without telling listeners.
		mCurrentItem = 0;
		redraw();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		redraw();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			// In cyclic mode an out-of-range index wraps; example: for count 12, index -1 gives
			// (-1 % 12 + 12) % 12 = 11. Without cyclic mode the call is ignored.
			index = (index % count + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			redraw();
		}
	}

	public String getTextItem(int index) {
		return mAdapter == null ? null : mAdapter.getItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private String itemAt(int index) {
		int count = mAdapter.getItemsCount();
		if (mCyclic && count > 0) {
			index = (index % count + count) % count;
		}
		String item = mAdapter.getItem(index);
		// When the adapter returns null, as NumericWheelAdapter does past its ends, that line is
		// left empty.
		return item == null ? "" : item;
	}

	private void redraw() {
		if (mAdapter != null) {
			setText(itemAt(mCurrentItem - 1) + "\n" + itemAt(mCurrentItem) + "\n" + itemAt(mCurrentItem + 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(mCurrentItem + (event.getY() < getHeight() / 2 ? -1 : 1));
		}
		// Returning true for the down event is what lets the up event reach this view.
		return true;
	}

	public interface OnWheelChangedListener {
		void onChanged(StrArrayWheelView wheel, int oldValue, int newValue);
	}
}
