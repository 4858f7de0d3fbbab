package com.sz.qjt.bean;

/**
 * A parsed server reply: mResultCode is the literal "1" on success, mDesc the message for the user.
 */
public class ResultBean {
	public String mResultCode;
	public String mReturnCode = "";
	public String mDesc = "";
	public String mTokenId;
	public Object mObj;
}
