/*
 * A province as an id and a name, both starting empty.
 */
package com.sz.qjt.bean;

public class Province {
	public String mId = "";
	public String mName = "";
}
