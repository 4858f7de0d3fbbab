/*
 * Nested test item of ProgressItem: id, enabled flag, name and order, all strings defaulting to
 * empty.
 */
package com.sz.qjt.bean;

public class ProgressItem_TestItem {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mName = "";
	public String mOrder = "";
}
