/*
 * Nested trainee data of ProgressItem: id, enabled flag, gender and license type, all strings
 * defaulting to empty.
 */
package com.sz.qjt.bean;

public class ProgressItem_TrainInfo {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mGender = "";
	public String mDrivingLicenseType = "";
}
