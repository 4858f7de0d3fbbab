/*
 * Holds one bill; its text fields default to empty strings, while mSub stays null until set.
 */
package com.sz.qjt.bean;

public class BillInfo {
	public String mId = "";
	public String mBillTime = "";
	public String mStatus = "";
	public String mAmount = "";
	public String mPayTime = "";
	public String mType = "";
	public String mBalance = "";
	public String mServiceTime = "";
	public String mPayMethod = "";
	public Subject mSub;
}
