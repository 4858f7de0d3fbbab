/*
 * The coach record that ModifyTruthNameActivity edits through AppInfo.mCoachMsg and saves with
 * SerializeManager. Every field is text defaulting to an empty string, so callers such as
 * ShareActivity can call equals without a null check.
 */
package com.sz.qjt.bean;

import java.io.Serializable;

public class CoachMsg implements Serializable {
	public String mId = "";
	public String mEnableFlag = "";
	public String mRanking = "";
	public String mRealName = "";
	public String mSex = "";
	public String mTeachYear = "";
	public String mIdenCode = "";
	public String mTel = "";
	public String mBalance = "";
	public String mPromotionCode = "";
	public String mStatus = "";
	public String mDrivingLicenseType = "";
	public String mTeachSub = "";
	public String mImgUrl = "";
}
