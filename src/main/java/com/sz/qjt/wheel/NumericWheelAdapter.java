package com.sz.qjt.wheel;

/**
 * The whole numbers from min to max; type tells what they count (1 year, 2 month, 3 day, 4 hour).
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int mMinValue;
	private int mMaxValue;
	private int mType;

	public NumericWheelAdapter(int minValue, int maxValue, int type) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mType = type;
	}

	@Override
	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(mMinValue + index) : null;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(mMaxValue).length(), Integer.toString(mMinValue).length());
	}
}
