/*
 * A city with its id and name plus its province's id and name, each defaulting to an empty string.
 */
package com.sz.qjt.bean;

public class City {
	public String mId = "";
	public String mName = "";
	public String mProId = "";
	public String mProName = "";
}
