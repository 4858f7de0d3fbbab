/*
 * Turns the server's JSON replies into ResultBean objects for the calling screens. Each converter
 * parses the reply text with JSONUtils and reads the top-level code; on code "0" it sets
 * mResultCode to "1" and, for queries, puts the parsed bean or list into mObj. Most converters
 * also copy the code into mReturnCode, and many set mDesc to a Chinese message for the user when
 * the code is not "0". The methods share no state and can be called in any order, since each one
 * builds a fresh ResultBean. Except in convertCode, exceptions are caught and printed, which
 * leaves the bean as far as it was built, so callers should test mResultCode rather than mObj.
 */
package com.sz.qjt.util;

import android.content.Context;

import com.sz.qjt.bean.BillInfo;
import com.sz.qjt.bean.City;
import com.sz.qjt.bean.CoachMsg;
import com.sz.qjt.bean.CoachReservation;
import com.sz.qjt.bean.CoachReservationParent;
import com.sz.qjt.bean.CurrentPlan;
import com.sz.qjt.bean.District;
import com.sz.qjt.bean.GradeInfo;
import com.sz.qjt.bean.Province;
import com.sz.qjt.bean.ProgressItem;
import com.sz.qjt.bean.PushMsg;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.Subject;
import com.sz.qjt.bean.TraineeInfo;
import com.sz.qjt.bean.TrainingField;
import com.sz.qjt.bean.UploadImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls made from different threads share nothing inside
 * this class.
 */
public class JSONAdapter {

	/**
	 * Converts the login reply. Code "0" carries the access token, which goes into mTokenId along
	 * with the success flag. Each known error code gets its own message, and any other code falls
	 * back to the generic login-failed text. An empty string skips parsing and returns the bean
	 * untouched. A null jsonStr throws a NullPointerException inside the try, which is printed and
	 * gives the same untouched bean.
	 */
	public static ResultBean convertLogin(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					// mReturnCode is stored before branching, so a caller can react to a specific
					// code such as 507 (qualifications not yet uploaded) as well as showing mDesc.
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						resultBean.mTokenId = JSONUtils.getValue(rootJson, "access_token");
						resultBean.mResultCode = "1";
					}
					else if(code.equals("507"))
					{
						resultBean.mDesc = "请先上传资质";
					}
					else if(code.equals("104"))
					{
						resultBean.mDesc = "验证码已过时";
					}
					else if(code.equals("503"))
					{
						resultBean.mDesc = "资料审批中";
					}
					else if(code.equals("505"))
					{
						resultBean.mDesc = "您的资料审核没通过";
					}
					else if(code.equals("105"))
					{
						resultBean.mDesc = "验证码输入错误";
					}
					else if(code.equals("102"))
					{
						resultBean.mDesc = "该手机号码已存在,您可直接登录";
					}
					else
					{
						resultBean.mDesc = "登录失败";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBean;
	}
	
	/**
	 * Has the same shape as convertLogin but no token. Only code "0" succeeds, and codes 105, 102
	 * and 104 reuse login's wrong-code, number-exists and expired-code messages.
	 */
	public static ResultBean convertReg(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
					else if(code.equals("105"))
					{
						resultBean.mDesc = "验证码输入错误";
					}
					else if(code.equals("102"))
					{
						resultBean.mDesc = "该手机号码已存在,您可直接登录";
					}
					else if(code.equals("104"))
					{
						resultBean.mDesc = "验证码已过时";
					}
					else
					{
						resultBean.mDesc = "注册失败";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Converts the reply to a request for a verification code. Code 106 gets a "rest a while and
	 * try later" message, and every other non-zero code gets a generic send-failed message.
	 */
	public static ResultBean convertValidPhone(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
					else if(code.equals("106"))
					{
						resultBean.mDesc = "休息一会,稍后再试";
					}
					else
					{
						resultBean.mDesc = "验证码发送失败";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Builds a List<Province> from the data array. org.json's getString throws when id or name is
	 * missing, so a single bad entry aborts the whole list. The catch then leaves mObj unset and
	 * mResultCode not "1", even though mReturnCode already holds "0".
	 */
	public static ResultBean convertQueryProvince(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						JSONArray dataArray = JSONUtils.getJSONArray(rootJson, "data");
						
						List<Province> proList = new ArrayList<Province>();
						for(int i=0;i<dataArray.length();i++)
						{
							JSONObject proviceJson = dataArray.getJSONObject(i);
							Province province = new Province();
							province.mId = proviceJson.getString("id");
							province.mName = proviceJson.getString("name");
							proList.add(province);
						}
						
						// mObj and the success flag are set only after the loop completes, so a
						// caller never sees a half-filled list marked as a success.
						resultBean.mObj = proList;
						resultBean.mResultCode = "1";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Works like convertQueryProvince, except that each City also carries its province id and
	 * name. mReturnCode is not filled here, and a non-zero code sets no mDesc, so mResultCode is
	 * the only signal a caller gets.
	 */
	public static ResultBean convertQueryCityListByProvinceId(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					
					if(code.equals("0"))
					{
						JSONArray dataArray = JSONUtils.getJSONArray(rootJson, "data");
						List<City> cityList = new ArrayList<City>();
						for(int i=0;i<dataArray.length();i++)
						{
							JSONObject proviceJson = dataArray.getJSONObject(i);
							City city = new City();
							city.mId = proviceJson.getString("id");
							city.mName = proviceJson.getString("name");
							
							city.mProId = proviceJson.getString("provinceId");
							city.mProName = proviceJson.getString("provinceName");
							cityList.add(city);
						}
						resultBean.mObj = cityList;
						resultBean.mResultCode = "1";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Each District keeps its own id and name plus the ids and names of its parent city and
	 * province. Any non-zero code sets the "failed to get area data" message. As with cities,
	 * mReturnCode stays unset.
	 */
	public static ResultBean convertQueryDistrictListByCityId(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
						
					if(code.equals("0"))
					{
						JSONArray dataArray = JSONUtils.getJSONArray(rootJson, "data");
						List<District> districtList = new ArrayList<District>();
						for(int i=0;i<dataArray.length();i++)
						{
							JSONObject proviceJson = dataArray.getJSONObject(i);
							District district = new District();
							district.mId = proviceJson.getString("id");
							district.mName = proviceJson.getString("name");
							
							district.mCityId = proviceJson.getString("cityId");
							district.mCityName = proviceJson.getString("cityName");
							
							district.mProId = proviceJson.getString("provinceId");
							district.mProName = proviceJson.getString("provinceName");
							districtList.add(district);
						}
						resultBean.mObj = districtList;
						resultBean.mResultCode = "1";
					}
					else
					{
						resultBean.mDesc = "地区数据获取失败";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Only the success flag is ever written here. Neither mReturnCode nor mDesc is filled,
	 * whatever the server answers.
	 */
	public static ResultBean convertInsertFeedBack(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Parses two levels. Each data entry is a group with a beginTime and a reservationList array,
	 * and it becomes one CoachReservationParent holding its own list of CoachReservation. The
	 * group fields use org.json getters, which throw when a key is absent. The reservation fields
	 * go through JSONUtils.getValue instead.
	 */
	public static ResultBean convertQueryCoachReservationList(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					if(code.equals("0"))
					{
						JSONArray dataArray = JSONUtils.getJSONArray(rootJson, "data");
						
						List<CoachReservationParent> coachReservationParentList = new ArrayList<CoachReservationParent>();
						
						for(int i=0;i<dataArray.length();i++)
						{
							JSONObject proviceJson = dataArray.getJSONObject(i);
							CoachReservationParent coachReservationParent = new CoachReservationParent();
							coachReservationParent.mBeginTime = proviceJson.getString("beginTime");
							
							// getJSONArray throws if a group has no reservationList, and the catch
							// then drops the whole result, not just that group.
							JSONArray coachReservationArray = proviceJson.getJSONArray("reservationList");
							List<CoachReservation> coachReservationList = new ArrayList<CoachReservation>();
							
							for(int j=0;j<coachReservationArray.length();j++)
							{
								JSONObject coachReservationJson = coachReservationArray.getJSONObject(j);
								CoachReservation coachReservation = new CoachReservation();
								coachReservation.mReservationId = JSONUtils.getValue(coachReservationJson, "reservationId");
								coachReservation.mRendezvous = JSONUtils.getValue(coachReservationJson, "rendezvous");
								coachReservation.mTraineeTel = JSONUtils.getValue(coachReservationJson, "traineeTel");
								coachReservation.mPrice = JSONUtils.getValue(coachReservationJson, "price");
								coachReservation.mAmount = JSONUtils.getValue(coachReservationJson, "amount");
								coachReservation.mMode = JSONUtils.getValue(coachReservationJson, "mode");
								coachReservation.mStartTime = JSONUtils.getValue(coachReservationJson, "startTime");
								coachReservation.mEndTime = JSONUtils.getValue(coachReservationJson, "endTime");
								coachReservation.mStatus = JSONUtils.getValue(coachReservationJson, "status");
								coachReservation.mSubjectName = JSONUtils.getValue(coachReservationJson, "subjectName");
								coachReservation.mTrainDate = JSONUtils.getValue(coachReservationJson, "trainDate");
								
								coachReservation.mSubjectType = JSONUtils.getValue(coachReservationJson, "subjectType");
								
								coachReservation.mTraineeImgaeUrl = JSONUtils.getValue(coachReservationJson, "traineeImgaeUrl");
								coachReservation.mPayStatus = JSONUtils.getValue(coachReservationJson, "payStatus");
								coachReservation.mPayAmount = JSONUtils.getValue(coachReservationJson, "payAmount");
								// The JSON key here is createdTime, although the field is named
								// mCreateTime.
								coachReservation.mCreateTime = JSONUtils.getValue(coachReservationJson, "createdTime");
								
								coachReservation.mOrderId = JSONUtils.getValue(coachReservationJson, "orderId");
								coachReservation.mTraineeName = JSONUtils.getValue(coachReservationJson, "traineeName");
								// A reservation with no trainee name is labelled with the word for
								// trainee followed by the phone number. For example, traineeTel
								// "12345" gives "学员12345".
								if(coachReservation.mTraineeName.equals(""))
								{
									coachReservation.mTraineeName = "学员" + coachReservation.mTraineeTel;
								}
								
								coachReservationList.add(coachReservation);
							}
							coachReservationParent.mCoachReservationList = coachReservationList;
							coachReservationParentList.add(coachReservationParent);
						}
						resultBean.mObj = coachReservationParentList;
						resultBean.mResultCode = "1";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Only the first element of the reply array is read, and any further elements are ignored.
	 * Text that is not a JSON array, or an empty array, makes the JSONArray constructor or
	 * getJSONObject(0) throw. That exception is caught and returns a bean with no success flag.
	 */
	public static ResultBean convertUploadImg(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				// The upload response is an array; a successful entry carries no code
				JSONObject rootJson = new JSONArray(jsonStr).getJSONObject(0);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					// An empty code is treated as success here, the reverse of the "0" test used
					// everywhere else in this class. Any non-empty code gets the upload-failed
					// message.
					if(code.equals(""))
					{
						JSONObject dataJson = new JSONArray(jsonStr).getJSONObject(0);
						UploadImg imgUp = new UploadImg();
						imgUp.mFileName = JSONUtils.getValue(dataJson, "fileName");
						imgUp.mFullUrl = JSONUtils.getValue(dataJson, "fullUrl");
						resultBean.mObj = imgUp;
						resultBean.mResultCode = "1";
					}
					else
					{
						resultBean.mDesc = "上传失败";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Here data is a single object, not an array. If data is missing, getJSONObject throws,
	 * leaving mReturnCode "0" but no City. provinceName is not read, so mProName keeps whatever
	 * value a new City starts with.
	 */
	public static ResultBean convertQueryCityByName(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						JSONObject dataObj = rootJson.getJSONObject("data"); 
						City city = new City();
						city.mId = JSONUtils.getValue(dataObj, "id");
						city.mName = JSONUtils.getValue(dataObj, "name");
						city.mProId = JSONUtils.getValue(dataObj, "provinceId");
						resultBean.mObj = city;
						resultBean.mResultCode = "1";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Each Subject's id, name and type come from getString, so a missing key in any entry loses
	 * the whole list. The type is kept as the server's string.
	 */
	public static ResultBean convertQuerySubjectListByCityId(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						JSONArray array = JSONUtils.getJSONArray(rootJson, "data");
						
						List<Subject> subjectList = new ArrayList<Subject>();
						for(int i=0;i<array.length();i++)
						{
							JSONObject jsonObj = array.getJSONObject(i);
							Subject sub = new Subject();
							sub.mId = jsonObj.getString("id");
							sub.mName = jsonObj.getString("name");
							sub.mType = jsonObj.getString("type");
							subjectList.add(sub);
						}
						resultBean.mObj = subjectList;
						resultBean.mResultCode = "1";
					}
					else
					{
						resultBean.mDesc = "获取失败";
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * The reply only reports success or failure. Unlike the earlier converters, an empty reply
	 * string also sets the upload-failed message, so callers get text to show for a blank response
	 * as well as for a non-zero code.
	 */
	public static ResultBean convertUpdateCoach(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
					else
					{
						resultBean.mDesc = "上传失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "上传失败";
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Reads the coach profile from the data object into a CoachMsg. Several server keys differ
	 * from the field names: enabledFlag feeds mEnableFlag, gender feeds mSex, experienceYears
	 * feeds mTeachYear, identity feeds mIdenCode and teachSubjects feeds mTeachSub. Every value
	 * stays a string as returned by getValue, including balance and ranking.
	 */
	public static ResultBean convertQueryCoach(Context ctx, String jsonStr) {
		ResultBean resultBean = new ResultBean();
		try {
			if (!jsonStr.equals("")) {
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if (rootJson != null) {
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if (code.equals("0")) {
						JSONObject jsonObject = rootJson.getJSONObject("data");
						CoachMsg msg = new CoachMsg();
						msg.mId = JSONUtils.getValue(jsonObject, "id");
						msg.mEnableFlag = JSONUtils.getValue(jsonObject, "enabledFlag");
						msg.mRanking = JSONUtils.getValue(jsonObject, "ranking");
						msg.mRealName = JSONUtils.getValue(jsonObject, "realName");
						msg.mSex = JSONUtils.getValue(jsonObject, "gender");
						msg.mTeachYear = JSONUtils.getValue(jsonObject, "experienceYears");
						msg.mIdenCode = JSONUtils.getValue(jsonObject, "identity");
						msg.mTel = JSONUtils.getValue(jsonObject, "tel");
						msg.mBalance = JSONUtils.getValue(jsonObject, "balance");
						msg.mPromotionCode = JSONUtils.getValue(jsonObject, "promotionCode");
						msg.mStatus = JSONUtils.getValue(jsonObject, "status");
						msg.mDrivingLicenseType = JSONUtils.getValue(jsonObject, "drivingLicenseType");
						msg.mTeachSub = JSONUtils.getValue(jsonObject, "teachSubjects");
						
						msg.mImgUrl = JSONUtils.getValue(jsonObject,"imageUrl");
						resultBean.mObj = msg;
						resultBean.mResultCode = "1";
					} else {
						resultBean.mDesc = "获取教练信息失败";
					}
				}
			} else {
				resultBean.mDesc = "获取教练信息失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}
	
	/**
	 * The reply only reports success or failure. Unlike convertInsertFeedBack, this converter
	 * records mReturnCode and gives the submit-failed message for a non-zero code or an empty
	 * reply.
	 */
	public static ResultBean convertFeedback(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
					else
					{
						resultBean.mDesc = "提交失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "提交失败";
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Each entry is one date's schedule. It holds a booked status and an enable flag for the
	 * morning, afternoon and night slots, plus a status and flag for the whole day. Status flags
	 * default to false and enable flags default to true. A value that is present counts as true
	 * only when it equals "Y".
	 */
	public static ResultBean convertQueryCurrentPlanInfo(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						JSONArray array = JSONUtils.getJSONArray(rootJson, "data");
						
						List<CurrentPlan> planList = new ArrayList<CurrentPlan>();
						
						for(int i=0;i<array.length();i++)
						{
							JSONObject jsonObj = array.getJSONObject(i);
							CurrentPlan plan = new CurrentPlan();
							// date is read with getString, so an entry without it aborts the
							// parse. trainDate below goes through getValue instead.
							plan.mDate = jsonObj.getString("date");
							
							// isNull is true both for an absent key and for an explicit JSON null,
							// so either case takes the default.
							if(jsonObj.isNull("morStatus"))
							{
								plan.mMorStatus = false;
							}
							else
							{
								plan.mMorStatus = JSONUtils.getValue(jsonObj, "morStatus").equals("Y");
							}
							
							if(jsonObj.isNull("aftStatus"))
							{
								plan.mAftStatus = false;
							}
							else
							{
								plan.mAftStatus = JSONUtils.getValue(jsonObj, "aftStatus").equals("Y");
							}
							
							if(jsonObj.isNull("nigStatus"))
							{
								plan.mNigStatus = false;
							}
							else
							{
								plan.mNigStatus = JSONUtils.getValue(jsonObj, "nigStatus").equals("Y");
							}
							
							// The server key is spelled morEnbale, matching the field. For
							// example, morEnbale "N" gives false, any text other than "Y" also
							// gives false, and no morEnbale at all gives true.
							if(jsonObj.isNull("morEnbale"))
							{
								plan.mMorEnbale = true;
							}
							else
							{
								plan.mMorEnbale = JSONUtils.getValue(jsonObj, "morEnbale").equals("Y");
							}
							
							if(jsonObj.isNull("aftEnbale"))
							{
								plan.mAftEnbale = true;
							}
							else
							{
								plan.mAftEnbale = JSONUtils.getValue(jsonObj, "aftEnbale").equals("Y");
							}
							
							if(jsonObj.isNull("nigEnbale"))
							{
								plan.mNigEnbale = true;
							}
							else
							{
								plan.mNigEnbale = JSONUtils.getValue(jsonObj, "nigEnbale").equals("Y");
							}
							
							// The key dayEnbale feeds the field spelled mDayEnable.
							if(jsonObj.isNull("dayEnbale"))
							{
								plan.mDayEnable = true;
							}
							else
							{
								plan.mDayEnable = JSONUtils.getValue(jsonObj, "dayEnbale").equals("Y");
							}
							
							if(jsonObj.isNull("dayStatus"))
							{
								plan.mDayStatus = false;
							}
							else
							{
								plan.mDayStatus = JSONUtils.getValue(jsonObj, "dayStatus").equals("Y");
							}
							
							
							plan.mTrainDate = JSONUtils.getValue(jsonObj, "trainDate");
							
							planList.add(plan);
						}
						resultBean.mObj = planList;
						resultBean.mResultCode = "1";
					}
					else
					{
						resultBean.mDesc = "获取已发布的信息失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "获取已发布的信息失败";
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * The reply to publishing a training plan only reports success or failure. A non-zero code or
	 * an empty reply gives the publish-failed message.
	 */
	public static ResultBean convertInsertTrainPlan(Context ctx,String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
						
					}
					else
					{
						resultBean.mDesc = "发布失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "发布失败";
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * The reply to confirming a reservation's price only reports success or failure. A non-zero
	 * code or an empty reply gives the confirm-amount-failed message.
	 */
	public static ResultBean convertUpdateReservitonListPrice(Context ctx,String jsonStr){
		ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
						
					}
					else
					{
						resultBean.mDesc = "确认金额失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "确认金额失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBean;
	}
	
	
/**
 * The reply to marking training as complete only reports success or failure. A non-zero code or an
 * empty reply gives the submit-failed message.
 */
public static ResultBean convertUpdateStutusTocompleteTrain(Context ctx,String jsonStr){
		
	ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
						
					}
					else
					{
						resultBean.mDesc = "提交失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "提交失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBean;
	}
	
	
	/**
	 * The reply to cancelling a reservation only reports success or failure. A non-zero code or an
	 * empty reply gives the cancel-failed message.
	 */
	public static ResultBean convertCancelReservation(Context ctx,String jsonStr){
	  	ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
						
					}
					else
					{
						resultBean.mDesc = "取消失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "取消失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBean;
	}
	
	/**
	 * The reply to confirming a reservation's time only reports success or failure. A non-zero
	 * code or an empty reply gives the confirm-reservation-failed message.
	 */
	public static ResultBean convertUpdateReservationInfoTime(Context ctx,String jsonStr){
	  	ResultBean resultBean = new ResultBean();
		try {
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
						
					}
					else
					{
						resultBean.mDesc = "确认预约失败";
					}
				}
			}
			else
			{
				resultBean.mDesc = "确认预约失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBean;
	}
	
	/**
	 * Converts a pushed notification payload into a PushMsg. The key msg fills contentFormat, time
	 * fills releaseTime and subname fills subName. A non-zero code sets no message.
	 */
	public static ResultBean convertPushMsg(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try{
		    if(!jsonStr.equals(""))
		    {
		    	JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						JSONObject dataObj = rootJson.getJSONObject("data");
					    if(dataObj!=null)
					    {
					    	PushMsg msg = new PushMsg();
					    	// trainEventId is not taken from the payload. Each call gets it from
					    	// the getUID result of a new UIDFactory.
					    	msg.trainEventId = new UIDFactory().getUID();
					    	msg.type = JSONUtils.getValue(dataObj, "type");
					    	msg.amount = JSONUtils.getValue(dataObj, "amount");
					    	msg.contentFormat = JSONUtils.getValue(dataObj, "msg");
					    	msg.releaseTime = JSONUtils.getValue(dataObj, "time");
					    	msg.subName = JSONUtils.getValue(dataObj, "subname");
					    	msg.name = JSONUtils.getValue(dataObj, "name");
					    	msg.reservationId = JSONUtils.getValue(dataObj, "reservationId");
					    	resultBean.mResultCode = "1";
					    	resultBean.mObj = msg;
					    }
					}
				}
		    }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Reads the coach's rating counts into a GradeInfo. An empty count becomes 0, and any other
	 * value goes through Integer.parseInt. For example, goodCount "12", normalCount "" and
	 * badCount "1" give 12, 0 and 1.
	 */
	public static ResultBean convertQueryCoachScore(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try
		{
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						JSONObject dataObj = rootJson.getJSONObject("data");
						if(dataObj!=null)
						{
							GradeInfo grade = new GradeInfo();
							String goodCountStr = JSONUtils.getValue(dataObj, "goodCount");
							String norCountStr = JSONUtils.getValue(dataObj, "normalCount");
							String badCountStr = JSONUtils.getValue(dataObj, "badCount");
						    // A non-numeric count such as "1.0" makes parseInt throw
						    // NumberFormatException. The catch then returns no GradeInfo, although
						    // mReturnCode is "0".
						    grade.mGoodCount = goodCountStr.equals("")?0:Integer.parseInt(goodCountStr);
						    grade.mNormalCount = norCountStr.equals("")?0:Integer.parseInt(norCountStr);
						    grade.mBadCount = badCountStr.equals("")?0:Integer.parseInt(badCountStr);
						    resultBean.mObj = grade;
						    resultBean.mResultCode = "1";
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * mObj becomes a Boolean. It is false only when data is exactly "N", and true for "Y", an
	 * empty value or anything else.
	 */
	public static ResultBean convertPasswordExit(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try{
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						resultBean.mObj = !JSONUtils.getValue(rootJson, "data").equals("N");
						resultBean.mResultCode = "1";
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Code 509 (password empty) and code 510 (old password wrong) get messages. Any other non-zero
	 * code leaves mDesc unset, so callers need their own fallback text.
	 */
	public static ResultBean convertSetPsw(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try{
			if(!jsonStr.equals(""))
		    {
		    	JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
					else if(code.equals("509"))
					{
						resultBean.mDesc = "密码不能为空";
					}
					else if(code.equals("510"))
					{
						resultBean.mDesc = "原始密码错误";
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Sets only mReturnCode and the success flag, with no failure text for any code.
	 */
	public static ResultBean convertResetPassword(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try{
			if(!jsonStr.equals(""))
		    {
		    	JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Sets only mReturnCode and the success flag. The withdrawal gives no failure text, so callers
	 * decide what to show from mReturnCode.
	 */
	public static ResultBean convertWithdrawCash(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try{
			if(!jsonStr.equals(""))
		    {
		    	JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					
					if(code.equals("0"))
					{
						resultBean.mResultCode = "1";
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Each bill entry must contain both a trainInfo object and a paymethod object, because
	 * getJSONObject throws when either is missing and the whole list is then lost. reservation2
	 * and its subjectInfo are optional and are checked with isNull first.
	 */
	public static ResultBean convertQueryBillList(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try{
			if(!jsonStr.equals(""))
			{
				JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
				if(rootJson!=null)
				{
					String code = JSONUtils.getValue(rootJson, "code");
					resultBean.mReturnCode = code;
					if(code.equals("0"))
					{
						JSONArray array = JSONUtils.getJSONArray(rootJson, "data");
						
						List<BillInfo> billList = new ArrayList<BillInfo>();
						
						for(int i=0;i<array.length();i++)
						{
							JSONObject jsonObj = array.getJSONObject(i);
							BillInfo bill = new BillInfo();
							bill.mId = JSONUtils.getValue(jsonObj,"id");
							bill.mBillTime = JSONUtils.getValue(jsonObj,"billTime");
							bill.mStatus = JSONUtils.getValue(jsonObj,"status");
							bill.mAmount = JSONUtils.getValue(jsonObj,"amount");
							bill.mPayTime = JSONUtils.getValue(jsonObj,"payTime");
							bill.mType = JSONUtils.getValue(jsonObj,"type");
							// mBalance comes from the nested trainInfo object, not from the bill
							// itself.
							JSONObject trainObj = jsonObj.getJSONObject("trainInfo");
							if(trainObj!=null)
							{
								bill.mBalance = JSONUtils.getValue(trainObj,"balance");
							}
							
							if(!jsonObj.isNull("reservation2")){
								JSONObject resObj = jsonObj.getJSONObject("reservation2");
								if(resObj!=null)
								{
									// mServiceTime is the reservation's startTime. Only the
									// subject's name is copied into a new Subject, so its id and
									// type keep their defaults.
									bill.mServiceTime = JSONUtils.getValue(resObj,"startTime");
									
									if(!resObj.isNull("subjectInfo"))
									{
										JSONObject subObj = resObj.getJSONObject("subjectInfo");
										Subject sub = new Subject();
										sub.mName = JSONUtils.getValue(subObj,"name");
										bill.mSub = sub;
									}
								}
							}
							// The type field of paymethod becomes mPayMethod.
							JSONObject payMethodObj = jsonObj.getJSONObject("paymethod");
							
							if(trainObj!=null)
							{
								bill.mPayMethod = JSONUtils.getValue(payMethodObj,"type");
							}
							billList.add(bill);
						}
						
						resultBean.mObj = billList;
						resultBean.mResultCode = "1";
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * Each trainee of the coach as a map: "TrainInfoBO" a TraineeInfo, "TrainingField" the
	 * TrainingField the trainee practises at.
	 */
	public static ResultBean convertQueryTraineeByCoach(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			// There is no empty-string check here, unlike the earlier converters. The text goes
			// straight to JSONUtils.getJSONObject, so how an empty reply ends depends on that
			// helper.
			JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
			if(rootJson!=null)
			{
				String code = JSONUtils.getValue(rootJson, "code");
				resultBean.mReturnCode = code;
				if(code.equals("0"))
				{
					JSONArray array = JSONUtils.getJSONArray(rootJson, "data");
					List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for(int i=0;i<array.length();i++)
					{
						// The JSON key is trainInfoBO with a lower-case t, while the map key below
						// is TrainInfoBO. Code reading the map must use the map's spelling.
						JSONObject traineeJson = array.getJSONObject(i).getJSONObject("trainInfoBO");
						TraineeInfo trainee = new TraineeInfo();
						trainee.mId = JSONUtils.getValue(traineeJson, "id");
						trainee.mRealName = JSONUtils.getValue(traineeJson, "realName");
						trainee.mImgUrl = JSONUtils.getValue(traineeJson, "imageUrl");
						trainee.mTel = JSONUtils.getValue(traineeJson, "tel");
						trainee.mTrainHour = JSONUtils.getValue(traineeJson, "trainHour");
						// trainingField is read with getJSONObject, so a trainee with no field
						// throws and loses the whole list.
						JSONObject fieldJson = array.getJSONObject(i).getJSONObject("trainingField");
						TrainingField field = new TrainingField();
						field.mId = JSONUtils.getValue(fieldJson, "id");
						field.mName = JSONUtils.getValue(fieldJson, "name");
						field.mAddr = JSONUtils.getValue(fieldJson, "addr");
						// districtName feeds the field spelled mDistarictName.
						field.mDistarictName = JSONUtils.getValue(fieldJson, "districtName");
						field.mDistrictId = JSONUtils.getValue(fieldJson, "districtId");
						// Each trainee gets a fresh map so that the two objects stay paired. The
						// list keeps the order of the data array.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("TrainInfoBO", trainee);
						map.put("TrainingField", field);
						list.add(map);
					}
					resultBean.mObj = list;
					resultBean.mResultCode = "1";
				}
				else
				{
					resultBean.mDesc = "获取学员失败";
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * mObj is the price per hour as the server writes it.
	 */
	public static ResultBean convertQueryDrivingPrice(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
			if(rootJson!=null)
			{
				// mReturnCode is set before the check. A caller can therefore tell a server
				// refusal (a non-zero code) from a reply that did not parse (mReturnCode left at
				// its default).
				String code = JSONUtils.getValue(rootJson, "code");
				resultBean.mReturnCode = code;
				if(code.equals("0"))
				{
					resultBean.mObj = JSONUtils.getValue(rootJson, "data");
					resultBean.mResultCode = "1";
				}
				else
				{
					resultBean.mDesc = "获取价格失败";
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	public static ResultBean convertInsertReservationByCoach(String jsonStr)
	{
		// Delegates to convertCode. The confirm-failed message stays in mDesc unless the code is
		// "0".
		return convertCode(jsonStr, "确认失败");
	}

	public static ResultBean convertInsertTestItemProgress(String jsonStr)
	{
		// Delegates to convertCode. The submit-failed message stays in mDesc unless the code is
		// "0".
		return convertCode(jsonStr, "提交失败");
	}

	/**
	 * A reply that only says whether it worked: code "0", else the given message.
	 */
	private static ResultBean convertCode(String jsonStr, String failDesc)
	{
		ResultBean resultBean = new ResultBean();
		// The failure text is set first and cleared only on code "0", so a null parse result or
		// any other code keeps it. For example, code "3" returns mReturnCode "3", mDesc equal to
		// failDesc and no success flag.
		resultBean.mDesc = failDesc;
		JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
		if(rootJson!=null)
		{
			resultBean.mReturnCode = JSONUtils.getValue(rootJson, "code");
			if(resultBean.mReturnCode.equals("0"))
			{
				// Clearing mDesc means a successful bean never carries the failure text.
				resultBean.mDesc = "";
				resultBean.mResultCode = "1";
			}
		}
		return resultBean;
	}

	/**
	 * A trainee's progress in each test item; mark "-1" means not yet practised.
	 */
	public static ResultBean convertQueryTestItemProgressList(String jsonStr)
	{
		ResultBean resultBean = new ResultBean();
		try {
			// Like convertQueryTraineeByCoach, this passes the text to JSONUtils.getJSONObject
			// without first checking for an empty string.
			JSONObject rootJson = JSONUtils.getJSONObject(jsonStr);
			if(rootJson!=null)
			{
				String code = JSONUtils.getValue(rootJson, "code");
				resultBean.mReturnCode = code;
				if(code.equals("0"))
				{
					JSONArray array = JSONUtils.getJSONArray(rootJson, "data");
					List<ProgressItem> list = new ArrayList<ProgressItem>();
					for(int i=0;i<array.length();i++)
					{
						JSONObject itemJson = array.getJSONObject(i);
						ProgressItem item = new ProgressItem();
						item.mId = JSONUtils.getValue(itemJson, "id");
						item.mCreatedTime = JSONUtils.getValue(itemJson, "createdTime");
						item.mEnabledFlag = JSONUtils.getValue(itemJson, "enabledFlag");
						// mark and hour are kept as strings exactly as getValue returns them, so
						// any comparison against "-1" is a string comparison.
						item.mMark = JSONUtils.getValue(itemJson, "mark");
						item.mHour = JSONUtils.getValue(itemJson, "hour");
						item.mCoachName = JSONUtils.getValue(itemJson, "coachName");
						// testItem must exist, because getJSONObject throws otherwise and the list
						// is lost. Its fields are written into the ProgressItem's own mTestItem,
						// which is not created here. This relies on a new ProgressItem already
						// holding one; a null would throw NullPointerException, the catch would
						// run and the list would be lost.
						JSONObject testItemJson = itemJson.getJSONObject("testItem");
						item.mTestItem.mId = JSONUtils.getValue(testItemJson, "id");
						item.mTestItem.mEnabledFlag = JSONUtils.getValue(testItemJson, "enabledFlag");
						item.mTestItem.mName = JSONUtils.getValue(testItemJson, "name");
						// The key order fills mOrder, which is kept as a string rather than a
						// number.
						item.mTestItem.mOrder = JSONUtils.getValue(testItemJson, "order");
						list.add(item);
					}
					resultBean.mObj = list;
					resultBean.mResultCode = "1";
				}
				else
				{
					resultBean.mDesc = "获取失败";
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
