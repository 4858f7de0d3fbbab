/*
 * An uploaded image's file name and full address, both starting empty.
 */
package com.sz.qjt.bean;

public class UploadImg {
	public String mFileName = "";
	public String mFullUrl = "";
}
