/*
 * Tests how a task app is timed from install to reward. InstallDaemonService reacts to the package
 * install, and ExecuteTaskService then polls usage stats to see whether the task package is in
 * front. Each record it sends reaches the backend and is read back through reports(). setUp stores
 * the task fields in prefs as the task button leaves them. front() adds usage entries with a
 * growing lastTimeUsed, so the latest call decides which app is in front. ticking builds a service
 * with its fields set directly, and tick runs ExecuteTaskPoller by hand, one poll per run, without
 * waiting on real time.
 */
package com.hb.hongbao100.module.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The installed task app is timed in the foreground and the task is reported done. */
@RunWith(RobolectricTestRunner.class)
public class ExecuteTaskServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
    /**
     * Incremented on every front call, so each new entry is the most recently used one.
     */
    private long lastUsed;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.registeredUser();
        // TaskBean is shared through getInstance, so done() is called to bring it to a known state
        // before each test.
        TaskBean.getInstance().done();
        // as the task button leaves them (TaskDetailActivity)
        PrefsUtils.putString(app, "task_pack", "com.example.reader");
        PrefsUtils.putString(app, "app_name", "阅读器签到");
        PrefsUtils.putString(app, "task_id", "t1003");
        PrefsUtils.putString(app, "task_desc", "打开阅读器签到并阅读");
        PrefsUtils.putString(app, "ad_id", "1003");
        PrefsUtils.putInt(app, "time_count", 3);
    }

    /** The app in front from now on, as the usage stats tell it. */
    private void front(String pkg) {
        // The time stamps span from 0 to a far-off value, so the entry falls inside whatever
        // interval the service queries.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2)
                .setLastTimeUsed(++lastUsed).build());
    }

    private static String reports() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : BackendStub.taskRecords()) {
            // Each record becomes adid:btype:taskid; for example, [1003:4:t1003, 1003:99:t1003] is
            // a btype 4 record followed by a btype 99 record for task t1003 and ad 1003.
            out.add(r.get("adid") + ":" + r.get("btype") + ":" + r.get("taskid"));
        }
        return out.toString();
    }

    @Test
    public void installedTaskAppIsTimedAndRewarded() {
        // the download finished: the install waits, the task may start
        TaskBean.getInstance().setPackName("com.example.reader");
        TaskBean.getInstance().setCanStart(true);
        InstallDaemonService daemon = Robolectric.buildService(InstallDaemonService.class, new Intent())
                .create().startCommand(0, 1).get();

        // the manifest's receiver gets the install (Robolectric drops its package: data filter,
        // so it is handed the broadcast as Android delivers it)
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader"));
        // Every registered receiver whose filter lists PACKAGE_ADDED is called directly with the
        // install intent.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                w.getBroadcastReceiver().onReceive(app, added);
            }
        }
        AppRobolectric.idle(200);
        // Handling the install stops the daemon and stores refresh under home_refresh.
        assertTrue(shadowOf(daemon).isStoppedBySelf());
        assertEquals("refresh", PrefsUtils.getString(app, "home_refresh"));

        front("com.example.reader");
        ExecuteTaskService service = Robolectric.buildService(ExecuteTaskService.class,
                AppRobolectric.startedService(ExecuteTaskService.class)).create().startCommand(0, 1).get();
        // The started service reads the task from prefs and goes to the foreground with its
        // notification.
        assertEquals("正在进行试玩任务", shadowOf(service).getLastForegroundNotification().extras
                .getString(Notification.EXTRA_TEXT));
        // Records arrive asynchronously: btype 4 once the app is seen in front, and btype 99 once
        // the time is done.
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 2);
        assertEquals("[1003:4:t1003, 1003:99:t1003]", reports());
        assertTrue(ShadowToast.showedToast("打开阅读器签到并阅读"));
        AppRobolectric.waitUntil(() -> ShadowToast.showedToast("任务完成，已获得0.20元"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("任务完成", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("任务完成，已获得0.20元", done.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // When the task completes, task_pack is emptied, which is the same empty value that the
        // no-task case stops on.
        assertEquals("", PrefsUtils.getString(app, "task_pack"));
    }

    /** A service whose poller the test runs by hand, with a timer for its handler to cancel. */
    private ExecuteTaskService ticking(int timeCount) throws Exception {
        // Built without startCommand, so the service's fields are set here instead of from prefs.
        // The private timer is filled by reflection so the service's handler has a timer to
        // cancel.
        ExecuteTaskService service = Robolectric.buildService(ExecuteTaskService.class).create().get();
        service.taskPackage = "com.example.reader";
        service.timeCount = timeCount;
        service.usageStatsManager = usage;
        Field timer = ExecuteTaskService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(service, new Timer(true));
        return service;
    }

    private static void tick(ExecuteTaskService service, int times) {
        ExecuteTaskPoller poller = new ExecuteTaskPoller(service);
        for (int i = 0; i < times; i++) {
            poller.run();
        }
        // Idling lets the toasts and stop requests posted by the polls run.
        AppRobolectric.idle(100);
    }

    @Test
    public void leavingTheTaskAppWarnsAndTooLongAwayStops() throws Exception {
        TaskBean.getInstance().setIsRunning(true);
        ExecuteTaskService service = ticking(10);
        // Two polls with the app in front show the task description and send one btype 4 record.
        front("com.example.reader");
        tick(service, 2);
        assertEquals("打开阅读器签到并阅读", ShadowToast.getTextOfLatestToast());
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 1);

        front("com.android.launcher");
        // The first poll away warns that the time is not yet enough; seven polls away keep the
        // service running, and the eighth stops it without a btype 99 record.
        tick(service, 1);
        assertEquals("阅读器签到试玩时间不够，请继续使用", ShadowToast.getTextOfLatestToast());
        tick(service, 6);
        assertFalse(shadowOf(service).isStoppedBySelf());
        tick(service, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(TaskBean.getInstance().isRunning());
        assertEquals("[1003:4:t1003]", reports());
    }

    @Test
    public void shortTaskReportsAtOnceAndAppNeverOpenedStops() throws Exception {
        // With timeCount 2, two polls in front send btype 4 and the third sends btype 99 and stops
        // the service.
        ExecuteTaskService shortTask = ticking(2);
        front("com.example.reader");
        tick(shortTask, 2);
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 1);
        tick(shortTask, 1);
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 2);
        assertEquals("[1003:4:t1003, 1003:99:t1003]", reports());
        assertTrue(shadowOf(shortTask).isStoppedBySelf());

        ExecuteTaskService neverOpened = ticking(10);
        // With the app never in front, ten polls keep a timeCount 10 service running and the
        // eleventh stops it.
        front("com.android.launcher");
        tick(neverOpened, 10);
        assertFalse(shadowOf(neverOpened).isStoppedBySelf());
        tick(neverOpened, 1);
        assertTrue(shadowOf(neverOpened).isStoppedBySelf());

        // no task stored: the service stops at once
        PrefsUtils.putString(app, "task_pack", "");
        ExecuteTaskService none = Robolectric.buildService(ExecuteTaskService.class, new Intent())
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(none).isStoppedBySelf());
        // A service that stops for lack of a task never creates its timer.
        assertNull(timerOf(none));
    }

    private static Timer timerOf(ExecuteTaskService service) throws Exception {
        Field timer = ExecuteTaskService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        return (Timer) timer.get(service);
    }

    @Test
    public void serviceDestroyedMidTaskStopsPolling() throws Exception {
        ServiceController<ExecuteTaskService> controller = Robolectric.buildService(ExecuteTaskService.class,
                new Intent()).create().startCommand(0, 1);
        Timer timer = timerOf(controller.get());
        // The timer must be cancelled on destroy; Timer.schedule throws IllegalStateException on a
        // cancelled timer, and that exception is how the test detects it.
        controller.destroy();
        try {
            timer.schedule(new TimerTask() {
                @Override public void run() { }
            }, 0);
            fail("the poll timer still runs after the service is destroyed");
        } catch (IllegalStateException cancelled) {
            // cancelled with the service
        }
    }
}
