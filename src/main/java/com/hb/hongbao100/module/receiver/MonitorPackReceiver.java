/*
 * Reacts to app-installed broadcasts when the new package matches the package name held by the
 * shared TaskBean. It then sends a com.hb100.killself broadcast and flags the home list for
 * refresh in preferences. If the task may start, it also marks the task running and starts
 * ExecuteTaskService.
 */
package com.hb.hongbao100.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.StorageUtil;
import com.hb.hongbao100.module.service.ExecuteTaskService;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;

/***
 * 监听应用程序安装
 */
public class MonitorPackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than package-added falls through to default and is ignored.
        switch (intent.getAction()) {
            //添加程序
            case Intent.ACTION_PACKAGE_ADDED:
                // The data string has the form package:com.example.app, so splitting on package:
                // leaves com.example.app at index 1. An empty task package name skips the match
                // entirely.
                if (!StorageUtil.isEmpty(TaskBean.getInstance().getPackName()) && TaskBean.getInstance().getPackName().equals(intent.getDataString().split("package:")[1])
                    ) {
                    context.sendBroadcast(new Intent("com.hb100.killself"));
                    //刷新列表
                    PrefsUtils.putString(context, "home_refresh", "refresh");
                    if (TaskBean.getInstance().isCanStart()) {
                        //启动任务执行服务
                        Intent execute = new Intent(context, ExecuteTaskService.class);
                        TaskBean.getInstance().setIsRunning(true);
                        context.startService(execute);
                    }
                }
                break;
            default:
        }
    }
}
