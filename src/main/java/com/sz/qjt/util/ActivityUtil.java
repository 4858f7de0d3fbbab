/*
 * Checks whether a named activity is the one on top of the most recent running task.
 */
package com.sz.qjt.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * @content App相关的一些Util方法可放在此类里面
 */
public class ActivityUtil
{
    /**
     * 当前界面是否在顶部
     * 
     * @param context
     * @param activityName
     *            类名字，如MainActivity类
     * @return true 在顶部
     */
    public static boolean isTopActivityName(Context context, String activityName)
    {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the single most recent task; an empty list makes
        // get(0) throw.
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        String className = info.topActivity.getClassName();
        // getClassName returns the fully qualified name, so activityName must include the package
        // to match.
        return className.equals(activityName);
    }
}
