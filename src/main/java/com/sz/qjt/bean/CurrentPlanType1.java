/*
 * Holds a train date and six numbered plans, each pairing a status flag that starts false with an
 * enable flag that starts true, so all six begin unset and available.
 */
package com.sz.qjt.bean;

public class CurrentPlanType1 {
	public String mTrainDate = "";
	public boolean mPlan1Status = false;// 课程状态
	public boolean mPlan2Status = false;
	public boolean mPlan3Status = false;
	public boolean mPlan4Status = false;
	public boolean mPlan5Status = false;
	public boolean mPlan6Status = false;
	public boolean mPlan1Enable = true;// 按钮是否可点击
	public boolean mPlan2Enable = true;
	public boolean mPlan3Enable = true;
	public boolean mPlan4Enable = true;
	public boolean mPlan5Enable = true;
	public boolean mPlan6Enable = true;
}
