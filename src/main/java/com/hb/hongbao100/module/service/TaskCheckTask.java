/*
 * Pre-Lollipop poller that ExecuteTaskService's timer runs every two seconds. It reads the top
 * task's package through ActivityManager, advances the service's counters and sends codes to its
 * handler.
 */
package com.hb.hongbao100.module.service;

import android.app.ActivityManager;

import java.util.TimerTask;

class TaskCheckTask extends TimerTask {
    final ExecuteTaskService service;

    TaskCheckTask(ExecuteTaskService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.tickCount < service.timeCount) { //执行时间判断
            // ticks goes up on every poll; tickCount only goes up when the task app is on top.
            service.ticks++;
            String currentPackage = currentPackage();
            //离开任务应用过久则停止
            if (service.ticks - service.tickCount > 6) {
                // Example: after 3 counted ticks the user leaves, so ticks climbs while tickCount
                // stays 3, and at ticks 10 the gap of 7 sends code 6. If the app was never seen,
                // the code also needs ticks above 10, which is about 22 s.
                if (service.tickCount > 0) {
                    service.handler.sendEmptyMessage(6);
                } else if (service.tickCount == 0 && service.ticks > 10) {
                    service.handler.sendEmptyMessage(6);
                }
            }
            if (service.taskPackage.equals(currentPackage)) {
                if (!service.inTaskApp) {  //切换回任务应用
                    service.ticks = service.tickCount;  //保证累加时与 有延迟情况下中断次数同步
                    service.inTaskApp = true;
                }
                // tickCount is 1 on the second sighting, since the first sighting only moves it
                // from 0 to 1. That is when the start report goes out.
                if (service.tickCount == 1) {
                    service.ticks = service.tickCount;
                    if (service.timeCount == 2) {
                        service.handler.sendEmptyMessage(3);
                    } else {
                        service.handler.sendEmptyMessage(0);
                    }
                }
                service.tickCount++;
            } else {
                // Leaving after more than one counted tick sends a single reminder until the user
                // returns.
                if (service.tickCount > 1 && service.inTaskApp) {
                    service.inTaskApp = false;
                    service.handler.sendEmptyMessage(2);
                }

            }

        } else if (service.tickCount == service.timeCount) {
            // Reached only when tickCount equals timeCount exactly; it sends the completion code
            // and cancels this task.
            service.handler.sendEmptyMessage(1);
            this.cancel();
        }


    }

    String currentPackage() {
        // Takes the package of the top activity of the first entry from getRunningTasks(1).
        return service.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    }
}
