/*
 * A subject as id, name and type text, each starting empty.
 */
package com.sz.qjt.bean;

public class Subject {
	public String mId = "";
	public String mName = "";
	public String mType = "";
}
