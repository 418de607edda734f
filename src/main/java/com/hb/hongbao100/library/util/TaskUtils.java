/*
 * Helpers for the task flow: one clears the saved task fields from preferences and marks the
 * shared TaskBean done, and the others check whether a service class is running or stop a service
 * by class.
 */
package com.hb.hongbao100.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.hb.hongbao100.R;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;

import java.util.List;

public class TaskUtils {

    public static void clearTaskData(Context context) {
        // Keys come from string resources, except the literal app_name; each of the six writes is
        // a separate synchronous commit, and fields are set to "" or 0 rather than removed, so a
        // later getString returns "" instead of null.
        PrefsUtils.putString(context, context.getString(R.string.task_pack), "");
        PrefsUtils.putString(context, context.getString(R.string.task_id), "");
        PrefsUtils.putString(context, context.getString(R.string.ad_id), "");
        PrefsUtils.putString(context, "app_name", "");
        PrefsUtils.putInt(context, context.getString(R.string.time_count), 0);
        PrefsUtils.putString(context, context.getString(R.string.task_desc), "");
        TaskBean.getInstance().done();
    }

    /***
     * 判断服务是否开启
     *
     * @param serviceName 服务名称
     * @return 是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 100 running services are checked, and the match is on the full class name, so
        // "com.x.MyService" can match but the simple name "MyService" never does.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        //判断是否开启服务
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public static void stopService(Context ctx, Class serviceClass) {
        Intent serviceIntent = new Intent(ctx, serviceClass);
        // If the service is not running, stopService simply returns false; that result is ignored
        // here.
        ctx.stopService(serviceIntent);
    }
}
