/*
 * Builds JSON request bodies for reservation and rating submissions, each with its records in a
 * "dataList" array. Any exception inside a method is swallowed, and the method then returns "".
 * The two schedule converters read each row's flags from a LinkedHashMap<String, Boolean> stored
 * as the row View's tag. They pair row i with dateList.get(i), so both lists must match in length
 * and order.
 */
package com.sz.qjt.util;

import android.view.View;
import android.widget.EditText;

import com.sz.qjt.bean.CoachReservation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter
{
    /**
     * @功能 确定预约时生成的后台交互的JSON
     * 
     *     <post>{"dataList":[{
     *          "coachId":"",
     *          "districtIds":["",""," "],
     *          "date":"",
     *          "subject":"",
     *          "morningFlag":"",
     *          "afternoonFlag":"",
     *          "nightFlag":""
     *          },{【第二条预约】}]
     *          }</post>
     */
    public static String convertType1Str(String coachId, String subId, String disArr, List<View> itemLayoutList,
            List<String> dateList)
    {
        // Stays "" if anything below throws.
        String jsonStr = "";
        try
        {
            JSONObject rootJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < itemLayoutList.size(); i++)
            {
                // 每一条预约
                JSONObject itemJsonObj = new JSONObject();
                // 获取该条预约全部状态
                View v = itemLayoutList.get(i);
                // The tag must be this flag map; any other type throws ClassCastException, and the
                // whole result becomes "".
                LinkedHashMap<String, Boolean> itemDataMap = (LinkedHashMap<String, Boolean>)v.getTag();
                // coachId and subject are repeated in every row object.
                itemJsonObj.put("coachId", coachId);
                itemJsonObj.put("date", dateList.get(i));
                itemJsonObj.put("subject", subId);
                
                // Each flag is unboxed, so a missing key throws NullPointerException and the
                // result becomes ""; Mor true gives "Y".
                itemJsonObj.put("morningFlag", itemDataMap.get("Mor") ? "Y" : "N");
                itemJsonObj.put("afternoonFlag", itemDataMap.get("Aft") ? "Y" : "N");
                itemJsonObj.put("nightFlag", itemDataMap.get("Nig") ? "Y" : "N");
                // 处理区域ID
                String[] disArray = disArr.split(",");
                JSONArray disJArray = new JSONArray();
                for (String disId : disArray)
                {
                    disJArray.put(disId);
                }
                itemJsonObj.put("districtIds", disJArray);
                jsonArray.put(itemJsonObj);
            }
            rootJsonObj.put("dataList", jsonArray);
            jsonStr = rootJsonObj.toString();
        }
        catch (Exception ex)
        {
        }
        return jsonStr;
    }
    
    /**
     * @功能 确定预约时生成的JSON
     * 
     *     <post>{"dataList":[{
     *          "coachId":"",
     *          "date":"",
     *          "subject":"",
     *          "seatNum":"",
     *          "dayFlag":"",
     *          "enableFlag":""
     *          },{【第二条预约】}]
     *          }</post>
     */
    public static String convertType2Str(String coachId, String subId, String seatNum, List<View> itemLayoutList,
            List<String> dateList)
    {
        String jsonStr = "";
        try
        {
            JSONObject rootJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < itemLayoutList.size(); i++)
            {
                // 每一条预约
                JSONObject itemJsonObj = new JSONObject();
                // 获取该条预约全部状态
                View v = itemLayoutList.get(i);
                LinkedHashMap<String, Boolean> itemDataMap = (LinkedHashMap<String, Boolean>)v.getTag();
                itemJsonObj.put("coachId", coachId);
                itemJsonObj.put("date", dateList.get(i));
                itemJsonObj.put("subject", subId);
                // 处理座位数
                itemJsonObj.put("seatNum", seatNum);
                // One DayStatus drives both flags: true gives "Y" and "1", false gives "N" and
                // "0".
                itemJsonObj.put("dayFlag", itemDataMap.get("DayStatus") ? "Y" : "N");
                itemJsonObj.put("enableFlag", itemDataMap.get("DayStatus") ? "1" : "0");
                jsonArray.put(itemJsonObj);
            }
            rootJsonObj.put("dataList", jsonArray);
            jsonStr = rootJsonObj.toString();
        }
        catch (Exception ex)
        {
        }
        return jsonStr;
    }
    
    /**
     * @功能 预约确定-确定收款-生成的JSON
     * 
     *     <post>{"dataList":[{
     *          "amount":"",
     *          "id":""
     *          },{other},{other}]
     *          }</post>
     */
    public static String convertConfirmAmount(List<EditText> etList, List<CoachReservation> resList)
    {
        String jsonStr = "";
        try
        {
            JSONObject rootJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // etList is indexed with the same i, so it needs at least as many entries as resList.
            for (int i = 0; i < resList.size(); i++)
            {
                CoachReservation res = resList.get(i);
                // An empty field counts as 0; non-numeric text throws NumberFormatException, and
                // the result becomes "".
                float otherAmount =
                        Float.parseFloat(etList.get(i).getText().toString().equals("") ? "0" : etList.get(i).getText()
                                .toString());
                // Zero amounts are left out; with fields "" and "20", only the second reservation
                // is sent, with amount "20.0".
                if (otherAmount != 0)
                {
                    // 每一条预约
                    JSONObject itemJsonObj = new JSONObject();
                    itemJsonObj.put("id", res.mReservationId);
                    itemJsonObj.put("amount", otherAmount + "");
                    jsonArray.put(itemJsonObj);
                }
            }
            rootJsonObj.put("dataList", jsonArray);
            jsonStr = rootJsonObj.toString();
        }
        catch (Exception ex)
        {
        }
        return jsonStr;
    }

    /**
     * 练车完成-确认金额: the same list with no extra amount for any reservation, so dataList is
     * empty and every amount stays as it is.
     */
    public static String convertConfirmAmount(List<CoachReservation> resList)
    {
        String jsonStr = "";
        try
        {
            JSONObject rootJsonObj = new JSONObject();
            rootJsonObj.put("dataList", new JSONArray());
            jsonStr = rootJsonObj.toString();
        }
        catch (Exception ex)
        {
        }
        return jsonStr;
    }

    /**
     * @功能 学员项目评价生成的JSON
     *
     *     <post>{"type":"","tel":"","dataList":[{
     *          "testItemId":"",
     *          "mark":""
     *          },{other},{other}]
     *          }</post>
     */
    public static String convertComment(String type, String tel, HashMap<String, String> markMap)
    {
        String jsonStr = "";
        try
        {
            JSONObject rootJsonObj = new JSONObject();
            // type and tel sit at the top level beside dataList.
            rootJsonObj.put("type", type);
            rootJsonObj.put("tel", tel);
            JSONArray jsonArray = new JSONArray();
            // HashMap iteration order is not defined, so dataList order need not match the order
            // marks were added.
            for (Map.Entry<String, String> entry : markMap.entrySet())
            {
                JSONObject itemJsonObj = new JSONObject();
                itemJsonObj.put("testItemId", entry.getKey());
                itemJsonObj.put("mark", entry.getValue());
                jsonArray.put(itemJsonObj);
            }
            rootJsonObj.put("dataList", jsonArray);
            jsonStr = rootJsonObj.toString();
        }
        catch (Exception ex)
        {
        }
        return jsonStr;
    }
}
