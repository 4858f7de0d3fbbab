/*
 * Holds one date's plan state: every status flag starts false, the mMor, mAft and mNig enable
 * flags start true, and mDayEnable starts false.
 */
package com.sz.qjt.bean;

public class CurrentPlan {
	public String mDate = "";
	public boolean mMorStatus = false;
	public boolean mAftStatus = false;
	public boolean mNigStatus = false;
	public boolean mMorEnbale = true;
	public boolean mAftEnbale = true;
	public boolean mNigEnbale = true;
	public boolean mDayStatus = false;
	public boolean mDayEnable = false;
	public String mTrainDate = "";
}
