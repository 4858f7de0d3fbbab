/*
 * Wraps each server API call the app makes as one static method that builds the request, sends it
 * through the shared NetUtil instance, and hands the raw response text to a matching JSONAdapter
 * converter, returning the ResultBean it produces. Most methods post url-encoded form fields
 * through postUrl. Two reservation queries send a GET through getUrl with their parameters in the
 * query string. Two methods post a JSON body through postUrlNoParam and carry the token in the URL
 * path. Methods that send access_token read AppInfo.mTokenId at call time, so they rely on it
 * having been set earlier. Every call blocks the calling thread until the request ends or times
 * out, and httpTag is the key under which NetUtil registers the request so another thread can
 * abort it.
 */
package com.sz.qjt.util;

import android.content.Context;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.UploadImg;
import com.sz.qjt.config.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络通信功能
 */
public class NetDataUtil {
    /**
     * Posts the phone number and code as the form fields tel and validCode, with no token, so it
     * can run before AppInfo.mTokenId is set. The converter gets the body on HTTP 200, an empty
     * string on any other status, or a text starting with "Fail to establish http connection!"
     * when the request threw or was aborted; the same three cases reach every postUrl-based
     * converter in this class.
     */
    public static ResultBean login(Context context, String httpTag, String phone, String validCode) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("tel", phone));

        paramList.add(new BasicNameValuePair("validCode", validCode));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10/user/api/coachLoginApi", httpTag);


        ResultBean resultbBean = JSONAdapter.convertLogin(context, resultStr);
        return resultbBean;

    }
    /**
     * Sends exactly the same two fields as login, so the two calls differ only in endpoint and in
     * the converter that reads the reply.
     */
    public static ResultBean reg(Context context, String httpTag, String phone, String validCode) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("tel", phone));

        paramList.add(new BasicNameValuePair("validCode", validCode));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//user/api/registerCoach", httpTag);


        ResultBean resultbBean = JSONAdapter.convertReg(context, resultStr);
        return resultbBean;

    }

    /**
     * Only tel is sent, with no token.
     */
    public static ResultBean validPhone(Context context, String httpTag, String phone) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("tel", phone));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//user/api/validPhone", httpTag);


        ResultBean resultbBean = JSONAdapter.convertValidPhone(context, resultStr);
        return resultbBean;

    }
    /**
     * The only field is access_token, read from AppInfo.mTokenId when the call runs, so a token
     * replaced after login is used from the next call on; a null token still adds the field, with
     * no value.
     */
    public static ResultBean queryProviceList(Context context, String httpTag) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//province/api/queryProviceList", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryProvince(context, resultStr);
        return resultbBean;

    }
    public static ResultBean queryCityList(Context context, String httpTag) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//city/api/queryCityList", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryProvince(context, resultStr);
        return resultbBean;

    }

    /**
     * proId is sent as provinceId next to the token; a null proId still adds the field rather than
     * leaving it out.
     */
    public static ResultBean queryCityListByProvinceId(Context context, String httpTag,String proId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("provinceId", proId));
        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//api/queryCityListByProvinceId", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryCityListByProvinceId(context, resultStr);
        return resultbBean;

    }

    /**
     * Same shape as the province lookup above: cityId plus token, each added even when null.
     */
    public static ResultBean queryDistrictListByCityId(Context context, String httpTag,String cityId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("cityId", cityId));
        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//district/api/queryDistrictListByCityId", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryDistrictListByCityId(context, resultStr);
        return resultbBean;

    }

    /**
     * feedback further down posts the same two fields to the same endpoint, only in the other
     * order and read by convertFeedback instead of convertInsertFeedBack.
     */
    public static ResultBean insertFeedBack(Context context, String httpTag,String content) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("content", content));
        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//feedBack/api/insertFeedBack", httpTag);


        ResultBean resultbBean = JSONAdapter.convertInsertFeedBack(context, resultStr);
        return resultbBean;

    }

    /**
     * The query string is built by concatenation, so trainDate and the token go into it exactly as
     * given. With token T and date D the URL ends in
     * "queryCoachReservationList?trainDate=D&access_token=T"; with a null trainDate it ends in
     * "?access_token=T".
     */
    public static ResultBean queryCoachReservationListByDate(Context context, String httpTag,String trainDate) {

        String url = null;
        // A null trainDate drops the date parameter entirely rather than sending an empty one.
        if(trainDate==null)
            url = "http://203.0.113.10//reservation/api/queryCoachReservationList?access_token="+AppInfo.mTokenId;
        else
            url = "http://203.0.113.10//reservation/api/queryCoachReservationList?trainDate="+trainDate+"&access_token="+AppInfo.mTokenId;


        // getUrl registers this GET under httpTag in its own map, so only stopHttpGet(httpTag),
        // not stopHttpPost, can abort it.
        String resultStr = NetUtil.getInstance().getUrl(context, url, httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryCoachReservationList(context, resultStr);
        return resultbBean;

    }


    /**
     * Same endpoint and converter as queryCoachReservationListByDate but filtered by status.
     * Neither method sends both filters, and a null status yields the very same URL as a null
     * trainDate.
     */
    public static ResultBean queryCoachReservationListByStatus(Context context, String httpTag,String status) {

        String url = null;
        if(status==null)
            url = "http://203.0.113.10//reservation/api/queryCoachReservationList?access_token="+AppInfo.mTokenId;
        else
            url = "http://203.0.113.10//reservation/api/queryCoachReservationList?status="+status+"&access_token="+AppInfo.mTokenId;


        String resultStr = NetUtil.getInstance().getUrl(context, url, httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryCoachReservationList(context, resultStr);
        return resultbBean;

    }

    /**
     * Sends only name, with no token.
     */
    public static ResultBean queryCityByName(Context context, String httpTag,String name) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("name", name));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//city/api/queryCityByName", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryCityByName(context, resultStr);
        return resultbBean;

    }

    /**
     * Sends only cityId, with no token.
     */
    public static ResultBean querySubjectListByCityId(Context context, String httpTag,String cityId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("cityId", cityId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//subject/api/querySubjectListByCityId", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQuerySubjectListByCityId(context, resultStr);
        return resultbBean;

    }

    public static ResultBean updateCoach(Context context, String httpTag,
                                         String realName,String teachYear, String idenCode,
                                         String teachCource, String teachType,
                                         UploadImg idenImg,
                                         UploadImg driveImg,
                                         UploadImg coachImg,
                                         UploadImg carImg,
                                         String tel,
                                         String sexIndex,
                                         String headIcon
    ) {

        // Each optional argument becomes a field only when non-null, so a caller can change a
        // subset of the profile by passing null for the rest. Several wire names differ from the
        // parameter names: teachYear goes as experienceYears, idenCode as identity, teachCource as
        // teachSubjects, teachType as drivingLicenseType, sexIndex as gender and headIcon as
        // imageUrl.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        if(realName !=null)
        paramList.add(new BasicNameValuePair("realName", realName));
        if(teachYear!=null)
            paramList.add(new BasicNameValuePair("experienceYears", teachYear));
        if (idenCode !=null)
            paramList.add(new BasicNameValuePair("identity", idenCode));
        if(teachCource !=null)
            paramList.add(new BasicNameValuePair("teachSubjects", teachCource));
        if(teachType !=null)
            paramList.add(new BasicNameValuePair("drivingLicenseType", teachType));
        // For each image only the string in its mFullUrl is sent, never the picture data. A
        // non-null UploadImg whose mFullUrl is null still adds the field, with no value.
        if(idenImg !=null)
            paramList.add(new BasicNameValuePair("identityPhoto", idenImg.mFullUrl));
        if(driveImg !=null)
            paramList.add(new BasicNameValuePair("driversLicense", driveImg.mFullUrl));
        if(coachImg !=null)
            paramList.add(new BasicNameValuePair("proCoachCard", coachImg.mFullUrl));
        if(carImg !=null)
            paramList.add(new BasicNameValuePair("carPhoto", carImg.mFullUrl));
        if(sexIndex!=null)
            paramList.add(new BasicNameValuePair("gender", sexIndex));
        if(headIcon!=null)
            paramList.add(new BasicNameValuePair("imageUrl", headIcon));
        // tel is added unconditionally, even when null, and comes last. No access_token is sent,
        // so tel is the one field present in every request this method makes.
        paramList.add(new BasicNameValuePair("tel", tel));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//coach/api/updateCoach", httpTag);


        ResultBean resultbBean = JSONAdapter.convertUpdateCoach(context, resultStr);
        return resultbBean;

    }

    /**
     * Token only; the reply goes to convertQueryCoach.
     */
    public static ResultBean queryCoach(Context context, String httpTag) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//coach/api/queryCoach", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryCoach(context, resultStr);
        return resultbBean;

    }

    /**
     * Duplicates insertFeedBack's endpoint and fields; only the converter differs.
     */
    public static ResultBean feedback(Context context, String httpTag,String content) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        paramList.add(new BasicNameValuePair("content", content));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//feedBack/api/insertFeedBack", httpTag);


        ResultBean resultbBean = JSONAdapter.convertFeedback(context, resultStr);
        return resultbBean;

    }

    /**
     * subId and coachId are sent as subjectId and coachId next to the token, each added even when
     * null.
     */
    public static ResultBean queryCurrentPlanInfo(Context context, String httpTag,String subId,String coachId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        paramList.add(new BasicNameValuePair("subjectId", subId));
        paramList.add(new BasicNameValuePair("coachId", coachId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//trainplan/api/queryCurrentPlanInfo", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryCurrentPlanInfo(context, resultStr);
        return resultbBean;

    }

    public static ResultBean release(Context context,String jsonStr) {

        // A caller-built JSON string is the whole body, and the token travels in the path. For
        // token T the URL ends in "/insertTrainPlan/access_token_T_". No httpTag is taken, so the
        // request cannot be aborted. postUrlNoParam hands back an empty string both on a non-200
        // status and on any exception.
        String resultStr = NetUtil.getInstance().postUrlNoParam(context, jsonStr, "http://203.0.113.10/trainplan/api/insertTrainPlan/access_token_"+
                AppInfo.mTokenId+"_");

        ResultBean resultbBean = JSONAdapter.convertInsertTrainPlan(context, resultStr);
        return resultbBean;

    }

    /**
     * trainId goes out under the field name id, together with the token.
     */
    public static ResultBean updateStutusTocompleteTrain(Context context, String httpTag,String trainId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        paramList.add(new BasicNameValuePair("id", trainId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//reservation/api/updateStutusTocompleteTrain", httpTag);


        ResultBean resultbBean = JSONAdapter.convertUpdateStutusTocompleteTrain(context, resultStr);
        return resultbBean;

    }


    /**
     * Identical fields to updateStutusTocompleteTrain; only the endpoint and converter differ.
     */
    public static ResultBean cancelReservation(Context context, String httpTag,String trainId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        paramList.add(new BasicNameValuePair("id", trainId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//reservation/api/cancelReservation", httpTag);


        ResultBean resultbBean = JSONAdapter.convertCancelReservation(context, resultStr);
        return resultbBean;

    }

    public static ResultBean updateReservationInfoTime(Context context, String httpTag,String trainId,String startTime,String endTime) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // reservationId is always sent, even when null.
        paramList.add(new BasicNameValuePair("reservationId", trainId));
        // beginTime and endTime are added only as a pair: if either is null neither is sent, and
        // the request then carries just the token and reservationId.
        if(startTime!=null&&endTime!=null) {
            paramList.add(new BasicNameValuePair("beginTime", startTime));
            paramList.add(new BasicNameValuePair("endTime", endTime));
        }
        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//reservation/api/updateReservationInfoTime", httpTag);


        ResultBean resultbBean = JSONAdapter.convertUpdateReservationInfoTime(context, resultStr);
        return resultbBean;

    }

    /**
     * 更新价格
     * @param context
     * @param jsonStr
     * @return
     */

    public static ResultBean updateReservitonListPrice(Context context,String jsonStr) {

        // Same JSON-body scheme as release: token embedded in the path as access_token_<token>_,
        // no tag to abort with, and an empty string reaching the converter on any failure.
        String resultStr = NetUtil.getInstance().postUrlNoParam(context, jsonStr, "http://203.0.113.10//reservation/api/updateReservitonListPrice/access_token_"+
                AppInfo.mTokenId+"_");

        ResultBean resultbBean = JSONAdapter.convertUpdateReservitonListPrice(context, resultStr);
        return resultbBean;

    }

    public static ResultBean queryCoachScore(Context context, String httpTag,String selectedMonth) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // selectedMonth is passed through as the caller formats it.
        paramList.add(new BasicNameValuePair("selectedMonth", selectedMonth));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//coach/api/queryCoachScore", httpTag);


        // From here on the converters take only the response string, not the Context.
        ResultBean resultbBean = JSONAdapter.convertQueryCoachScore(resultStr);
        return resultbBean;

    }
    public static ResultBean passwordExit(Context context, String httpTag) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        // Token only.
        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//coach/api/passwordExit", httpTag);


        ResultBean resultbBean = JSONAdapter.convertPasswordExit(resultStr);
        return resultbBean;

    }
    public static ResultBean setPsw(Context context, String httpTag,String newPsw,String oldPsw) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // newPassWord is always sent, even when null.
        paramList.add(new BasicNameValuePair("newPassWord", newPsw));
        // oldPassWord is optional: a null oldPsw leaves the field out, so the request carries only
        // the token and the new password.
        if(oldPsw!=null)
            paramList.add(new BasicNameValuePair("oldPassWord", oldPsw));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//coach/api/updatePassWord", httpTag);


        ResultBean resultbBean = JSONAdapter.convertSetPsw(resultStr);
        return resultbBean;

    }

    public static ResultBean resetPassword(Context context, String httpTag,String password,String validCode) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // password and validCode are each added even when null.
        paramList.add(new BasicNameValuePair("password", password));


        paramList.add(new BasicNameValuePair("validCode", validCode));


        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//coach/api/resetPassword", httpTag);


        ResultBean resultbBean = JSONAdapter.convertResetPassword(resultStr);
        return resultbBean;

    }

    public static ResultBean withdrawCash(Context context, String httpTag,String password,String paymethodType,String account,String amount) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // All five values are sent as strings exactly as the caller gives them, so amount in
        // particular reaches the server in whatever format the caller used.
        paramList.add(new BasicNameValuePair("password", password));
        paramList.add(new BasicNameValuePair("paymethodType", paymethodType));
        paramList.add(new BasicNameValuePair("account", account));
        paramList.add(new BasicNameValuePair("amount", amount));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//bill/api/withdrawCash", httpTag);


        ResultBean resultbBean = JSONAdapter.convertWithdrawCash(resultStr);
        return resultbBean;

    }


    public static ResultBean queryBillList(Context context, String httpTag) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        // Token only.
        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//bill/api/queryBillList", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryBillList(resultStr);
        return resultbBean;

    }

    public static ResultBean queryTraineeByCoach(Context context, String httpTag) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));

        // Token only.
        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//trainee/api/queryTraineeByCoach", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryTraineeByCoach(resultStr);
        return resultbBean;

    }

    public static ResultBean queryDrivingPrice(Context context, String httpTag, String subjectId, String mode) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // subjectId and mode are each added even when null.
        paramList.add(new BasicNameValuePair("subjectId", subjectId));
        paramList.add(new BasicNameValuePair("mode", mode));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//price/api/queryDrivingPrice", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryDrivingPrice(resultStr);
        return resultbBean;

    }

    public static ResultBean insertReservationByCoach(Context context, String httpTag, String subjectId, String trainDate,
                                                      String startTime, String endTime, String addr, String districtId,
                                                      String mode, String traineeId, String price, String fieldId) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        // Every one of the ten values after the token is added, nulls included, in a fixed order.
        // Unlike updateCoach, no field here is optional.
        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        paramList.add(new BasicNameValuePair("subjectId", subjectId));
        paramList.add(new BasicNameValuePair("trainDate", trainDate));
        paramList.add(new BasicNameValuePair("startTime", startTime));
        paramList.add(new BasicNameValuePair("endTime", endTime));
        paramList.add(new BasicNameValuePair("addr", addr));
        paramList.add(new BasicNameValuePair("districtId", districtId));
        paramList.add(new BasicNameValuePair("mode", mode));
        paramList.add(new BasicNameValuePair("traineeId", traineeId));
        paramList.add(new BasicNameValuePair("price", price));
        paramList.add(new BasicNameValuePair("fieldId", fieldId));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//reservation/api/insertReservationByCoach", httpTag);


        ResultBean resultbBean = JSONAdapter.convertInsertReservationByCoach(resultStr);
        return resultbBean;

    }

    public static ResultBean queryTestItemProgressList(Context context, String httpTag, String tel) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // tel is sent next to the token.
        paramList.add(new BasicNameValuePair("tel", tel));

        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//testItemProgress/api/queryTestItemProgressList", httpTag);


        ResultBean resultbBean = JSONAdapter.convertQueryTestItemProgressList(resultStr);
        return resultbBean;

    }

    public static ResultBean insertTestItemProgress(Context context, String commentJson, String orderId, String hours) {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("access_token", AppInfo.mTokenId));
        // The JSON in commentJson travels as the value of the form field data inside a url-encoded
        // body, not as a raw JSON body as in release. hours goes out under the name hour.
        paramList.add(new BasicNameValuePair("data", commentJson));
        paramList.add(new BasicNameValuePair("orderId", orderId));
        paramList.add(new BasicNameValuePair("hour", hours));

        // The tag comes from UIDFactory rather than from the caller, so the caller holds no tag
        // with which to abort this request.
        String resultStr = NetUtil.getInstance().postUrl(context, paramList, "http://203.0.113.10//testItemProgress/api/insertTestItemProgress", new UIDFactory().getUID());


        ResultBean resultbBean = JSONAdapter.convertInsertTestItemProgress(resultStr);
        return resultbBean;

    }

}
