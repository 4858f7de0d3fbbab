/*
 * Lays out the current or next month as a Monday-first calendar grid: getIntArray combines the
 * first day's weekday offset with the month length from getDayOfMonth, rounds up to whole weeks,
 * and returns day numbers under "DateArr" plus a zero array of the same size under "DateData".
 */
package com.sz.qjt.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class DateUtil {  
    public static HashMap<String,int[]> getIntArray(boolean isNext){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
        Calendar c = Calendar.getInstance();
        if(isNext)
        {c.add(Calendar.MONTH, 1);}
        else
        {c.add(Calendar.MONTH, 0);}
        c.set(Calendar.DAY_OF_MONTH, 1); 
        // Offset of the first day of the month in a Monday-first week
        int indexstart;
        // Sunday (1) maps to 6, Monday (2) to 0, Wednesday (4) to 2.
        if(c.get(Calendar.DAY_OF_WEEK)-1==0)
        {indexstart=6;}
        else
        {indexstart=c.get(Calendar.DAY_OF_WEEK)-1-1;}
        int indexend=indexstart+getDayOfMonth(isNext);
        int count=0;
        // Rounds up to whole weeks: an offset of 2 plus 31 days gives 33, so 5 rows of 35 cells.
        if((indexend)%7==0)
        {count=(indexend)/7;}
        else
        {count=(indexend)/7+1;}
        int[] intArr=new int[count*7];
        int[] intDataArrat=new int[count*7];
        // Padding cells before the first day and after the last day stay 0.
        for (int i = indexstart; i < indexend; i++) {
            intArr[i]=(i+1-indexstart);
            intDataArrat[i]=0;
        }
        HashMap<String, int[]> hashMap=new HashMap<String, int[]>();
        hashMap.put("DateArr", intArr);
        hashMap.put("DateData", intDataArrat);
        return hashMap;
    }
    public static int getDayOfMonth(boolean isNext){       
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);        
        if(isNext)
            aCalendar.add(Calendar.MONTH, +1);
        int day = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);    
        return day;
    }
}
