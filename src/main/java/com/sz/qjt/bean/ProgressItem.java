/*
 * One progress record: string fields for time, mark, hour and coach name, plus nested test-item
 * and train-info objects created up front so they are non-null after construction.
 */
package com.sz.qjt.bean;

public class ProgressItem {
	public String mId = "";
	public String mCreatedTime = "";
	public String mEnabledFlag = "";
	public String mMark = "";
	public String mHour = "";
	public String mCoachName = "";
	public ProgressItem_TestItem mTestItem = new ProgressItem_TestItem();
	public ProgressItem_TrainInfo mTrainInfo = new ProgressItem_TrainInfo();
}
