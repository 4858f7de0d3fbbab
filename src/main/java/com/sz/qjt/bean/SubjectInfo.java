/*
 * Subject held by ProgressComment: id, enabled flag, order and type, all strings defaulting to
 * empty.
 */
package com.sz.qjt.bean;

public class SubjectInfo {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mOrder = "";
	public String mType = "";
}
