/*
 * Serializable training field record: id, name, address, mDistarictName and district id, all
 * strings defaulting to empty.
 */
package com.sz.qjt.bean;

import java.io.Serializable;

public class TrainingField implements Serializable {
	public String mId = "";
	public String mName = "";
	public String mAddr = "";
	public String mDistarictName = "";
	public String mDistrictId = "";
}
