/*
 * Trainee shown in the list rows; it is Serializable, so the row map that carries it can be put
 * into an Intent for SignInActivity.
 */
package com.sz.qjt.bean;

import java.io.Serializable;

public class TraineeInfo implements Serializable {
	public String mId = "";
	public String mRealName = "";
	public String mImgUrl = "";
	public String mTel = "";
	public String mTrainHour = "";
}
