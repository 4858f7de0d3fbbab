/*
 * A district with the ids and names of its city and province.
 */
package com.sz.qjt.bean;

public class District {
	public String mId = "";
	public String mName = "";
	public String mCityId = "";
	public String mCityName = "";
	public String mProId = "";
	public String mProName = "";
}
