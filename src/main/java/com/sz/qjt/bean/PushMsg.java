/*
 * A pushed message with each field kept as text and starting empty; SortUtil orders lists of these
 * by releaseTime.
 */
package com.sz.qjt.bean;

public class PushMsg {
	public String trainEventId = "";
	public String type = "";
	public String amount = "";
	public String contentFormat = "";
	public String releaseTime = "";
	public String subName = "";
	public String name = "";
	public String reservationId = "";
	public String tel = "";
	public String updateTime = "";
}
