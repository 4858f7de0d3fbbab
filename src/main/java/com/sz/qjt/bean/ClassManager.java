/*
 * Plain holder for an id and an enabled flag, both strings defaulting to empty.
 */
package com.sz.qjt.bean;

public class ClassManager {
	public String mId = "";
	public String mEnabledFlag = "";
}
