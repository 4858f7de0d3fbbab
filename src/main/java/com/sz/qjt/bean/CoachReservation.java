/*
 * One reservation, serializable. Every field is text that defaults to an empty string, so an unset
 * value reads as "" rather than null.
 */
package com.sz.qjt.bean;

import java.io.Serializable;

public class CoachReservation implements Serializable {
	public String mReservationId = "";
	public String mRendezvous = "";
	public String mTraineeTel = "";
	public String mPrice = "";
	public String mAmount = "";
	public String mMode = "";
	public String mStartTime = "";
	public String mEndTime = "";
	public String mStatus = "";
	public String mSubjectName = "";
	public String mTrainDate = "";
	public String mSubjectType = "";
	public String mTraineeImgaeUrl = "";
	public String mPayStatus = "";
	public String mPayAmount = "";
	public String mCreateTime = "";
	public String mTraineeName = "";
	public String mOrderId = "";
}
