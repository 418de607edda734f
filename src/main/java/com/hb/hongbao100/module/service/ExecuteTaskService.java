/*
 * Checks that the user keeps a task app in the foreground for a required number of two-second
 * polls. onStartCommand goes foreground with notification 273 and loads the task package and tick
 * target from preferences. It then schedules a daemon Timer that runs TaskCheckTask, using
 * ActivityManager, before Lollipop, or ExecuteTaskPoller, using UsageStatsManager, from Lollipop
 * on. The poller changes tickCount, ticks and inTaskApp on the timer thread and sends message
 * codes to ExecuteTaskHandler. The handler shows toasts, reports task status through ApiRequests,
 * and ends the run.
 */
package com.hb.hongbao100.module.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.toast.TimedToast;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;
import com.hb.hongbao100.presentation.model.taskinfo.TaskInfoStringCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class ExecuteTaskService extends Service {

    /**
     * Receives codes 0, 1, 2, 3 and 6 from the poller.
     */
    ExecuteTaskHandler handler;

    String taskPackage;

    /**
     * Daemon timer, replaced on each start so only the newest poller runs.
     */
    private Timer timer;

    /**
     * Polls on which the task app was on top; the run finishes when it equals timeCount.
     */
    int tickCount = 0;

    /**
     * Target tick count, reloaded from "time_count" on every start with 90 as the default. At 2 s
     * per tick, 90 ticks is about 180 s.
     */
    int timeCount = 20;

    /**
     * Whether the last poll saw the task app, so the "use more" reminder goes out once per
     * departure.
     */
    boolean inTaskApp = true;

    ActivityManager activityManager;

    /**
     * Counts every poll and is reset to tickCount on return, so ticks minus tickCount is the
     * number of polls spent away.
     */
    int ticks = 0;

    UsageStatsManager usageStatsManager;


    @Override
    public void onCreate() {
        super.onCreate();
        handler = new ExecuteTaskHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @SuppressLint("InlinedApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // "needSet" is read before time_count so the two-tick override below can be applied once.
        boolean hasSet = PrefsUtils.getBoolean(ExecuteTaskService.this, "needSet", false);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.execute_content))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.small_icon);
        mBuilder.setContentIntent(PendingIntent.getActivity(ExecuteTaskService.this, 0, new Intent(), 0));
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        // Goes foreground before the package check, so even a start that stops at once shows
        // notification 273.
        startForeground(273, notification);
        taskPackage = PrefsUtils.getString(ExecuteTaskService.this, "task_pack");
        timeCount = PrefsUtils.getInt(this, "time_count", 90);
        // One-shot case: a stored count of 0 with needSet true clears the flag and uses 2 ticks,
        // which TaskCheckTask reports with code 3 instead of 0.
        if (timeCount == 0 && hasSet) {
            PrefsUtils.putBoolean(ExecuteTaskService.this, "needSet", false);
            timeCount = 2;
        }
        if (taskPackage == null || "".equals(taskPackage)) {
            // Stops only this start request when no task package is stored.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        TaskBean.getInstance().setCanStart(false);
        boolean beforeLollipop = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            beforeLollipop = true;
        }
        // Cancels any earlier timer so a restart does not leave two pollers changing the same
        // counters.
        if (timer == null) {
            timer = new Timer(true);
        } else {
            timer.cancel();
            timer = new Timer(true);
        }
        if (beforeLollipop) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // First run is immediate, then one run every 2000 ms.
            timer.schedule(new TaskCheckTask(ExecuteTaskService.this), 0, 2 * 1000);
        } else {
            usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            timer.schedule(new ExecuteTaskPoller(ExecuteTaskService.this), 0, 2 * 1000);
        }

        return START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final String findLastUsedPackage(UsageStatsManager usageStatsManager) {
        String ret = null;
        final long ts = System.currentTimeMillis();
        final List<UsageStats> stats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                ts - 200 * 1000,
                ts);
        if (stats != null && !stats.isEmpty()) {
            UsageStats last = null;
            for (int i = 0; i < stats.size(); i++) {
                final UsageStats next = stats.get(i);
                if (last == null || last.getLastTimeUsed() < next.getLastTimeUsed()) {
                    last = next;
                }
            }
            if (last != null) {
                ret = last.getPackageName();
            }
        }
        return ret;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is still null if onStartCommand stopped for a missing package.
        if (timer != null) {
            timer.cancel();
        }
        stopForeground(true);
    }

    /**
     * Created in onCreate, so messages posted from the timer thread are handled on the service's
     * main thread.
     */
    static class ExecuteTaskHandler extends Handler {


        private WeakReference<ExecuteTaskService> serviceRef;

        public ExecuteTaskHandler(ExecuteTaskService service) {
            serviceRef = new WeakReference<ExecuteTaskService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExecuteTaskService service = serviceRef.get();
            User user = CurrentUserManager.getInstance(service).getCurrentUser();
            switch (msg.what) {
                // Code 0 comes at the second counted tick of a normal run. It shows the task
                // description and posts status "4" with callback tag "4.4".
                case 0:
                    String taskDesc = PrefsUtils.getString(service, "task_desc");
                    TimedToast.getInstance().show(service, taskDesc, 2000);
                    ApiRequests.postAdTaskRequest(service, user.getId(), PrefsUtils.getString(service, service.getString(R.string.task_app_id)), "4", PrefsUtils.getString(service, service.getString(R.string.task_id)), new TaskInfoStringCallback(service, "4.4"));
                    break;
                case 1:
                    // Code 1 means the target was reached. The timer stops and status "99" is
                    // posted. With no current user it only logs, and the service stays alive with
                    // its timer cancelled.
                    service.timer.cancel();
                    if (user != null) {
                        ApiRequests.postAdTaskRequest(service, user.getId(), PrefsUtils.getString(service, service.getString(R.string.task_app_id)), "99", PrefsUtils.getString(service, service.getString(R.string.task_id)), new TaskInfoStringCallback(service, "99"));
                        service.stopSelf();
                    } else {
                        Log.e("InnerHandler", "user is null");
                    }

                    break;
                case 2:
                    // Code 2 means the user left the task app after more than one counted tick; it
                    // shows a reminder toast.
                    String taskName = PrefsUtils.getString(service, service.getString(R.string.task_name));
                    TimedToast.getInstance().show(service, taskName + service.getString(R.string.use_more), 2000);
                    break;
                case 3:
                    // Code 3 is the same report as code 0, sent when timeCount is 2.
                    taskDesc = PrefsUtils.getString(service, "task_desc");
                    TimedToast.getInstance().show(service, taskDesc, 2000);
                    ApiRequests.postAdTaskRequest(service, user.getId(), PrefsUtils.getString(service, service.getString(R.string.task_app_id)), "4", PrefsUtils.getString(service, service.getString(R.string.task_id)), new TaskInfoStringCallback(service, "4.4"));
                    break;
                case 6:
                    // Code 6 means the task was abandoned: the running flag is cleared and the
                    // timer and service are stopped without a report.
                    TaskBean.getInstance().setIsRunning(false);
                    service.timer.cancel();
                    service.stopSelf();
                    break;
            }
        }
    }


}
