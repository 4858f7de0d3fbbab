/*
 * Counts of good, normal and bad grades, each starting at zero.
 */
package com.sz.qjt.bean;

public class GradeInfo {
	public int mGoodCount;
	public int mNormalCount;
	public int mBadCount;
}
