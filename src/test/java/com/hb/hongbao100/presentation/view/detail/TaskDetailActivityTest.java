/*
 * Drives TaskDetailActivity, whose button downloads, installs, plays or opens a task's app,
 * against the stub backend. open starts the screen through ActivityNavigator with a task url and
 * ad id, then waits for the button, which only shows once the ad info reply is handled.
 * DownLoadBean, TaskBean and ClickBean are singletons that outlive a test, so setUp resets them
 * and mounts external storage, where the apks are written. Robolectric only records started
 * services, so tests fetch each intent with startedService and run TaskDownloadService or
 * InstallDaemonService by hand. reports reads the task records the stub received, as "adid:btype"
 * strings in arrival order.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Button;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.module.service.ExecuteTaskService;
import com.hb.hongbao100.module.service.InstallDaemonService;
import com.hb.hongbao100.module.service.TaskDownloadService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.DownLoadBean;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.hb.hongbao100.AppRobolectric.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trial task screen, its button, and the task app's download and install. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    /**
     * Application whose shadow and package manager the tests inspect and change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.registeredUser();
        ClickBean.getInstance().setCanClick(true);
        // Clears any download or task left in progress by an earlier test.
        DownLoadBean.getInstance().done();
        TaskBean.getInstance().done();
        // Starts as false so that validApkOnCardInstallsWithoutDownload can see the install turn
        // it on.
        TaskBean.getInstance().setCanStart(false);
        // Tests may remove the card or move its folder, so every test starts with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private ActivityController<TaskDetailActivity> open(String adid) {
        // A throwaway host activity opens the screen; the ad id goes both into the url's query and
        // as its own argument.
        ActivityNavigator.openTaskDetail(Robolectric.buildActivity(Activity.class).setup().get(),
                "http://server.example/web/detail/android?adid=" + adid, adid);
        ActivityController<TaskDetailActivity> ctl = AppRobolectric.started(TaskDetailActivity.class);
        waitForButton(ctl.get());
        return ctl;
    }

    /** The button shows once adinfo's reply set it. */
    private static void waitForButton(Activity a) {
        AppRobolectric.waitUntil(() -> button(a).getVisibility() == android.view.View.VISIBLE);
    }

    /**
     * The single task button whose label and click action the tests check.
     */
    private static Button button(Activity a) {
        return (Button) a.findViewById(R.id.bt_task_detail);
    }

    /** Installs a package with a launcher activity. */
    private void install(String pkg) {
        // Registering a MAIN/LAUNCHER activity lets a launch intent for the package resolve, so
        // the screen treats the app as installed and can open it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private String launched() {
        // Consumes the next started activity and returns its package, such as
        // com.example.xiaoxiaole after the open button is clicked.
        return shadowOf(app).getNextStartedActivity().getComponent().getPackageName();
    }

    private static List<String> reports() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : BackendStub.taskRecords()) {
            // For example "1001:0" is the report sent when task 1001's download is queued.
            out.add(r.get("adid") + ":" + r.get("btype"));
        }
        return out;
    }

    private static File apk(String path) {
        // Resolved against the current external storage folder, which
        // noCardOrNoSpaceDownloadsNothing moves elsewhere.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    @Test
    public void trialTaskDownloadsInstallsThenOpensTheApp() {
        ActivityController<TaskDetailActivity> ctl = open("1001");
        TaskDetailActivity a = ctl.get();
        assertTrue(AppRobolectric.texts(a).contains("消消乐试玩"));
        assertEquals("下载安装", button(a).getText().toString());

        button(a).performClick();
        // The click queues the download with a toast, starts TaskDownloadService and sends one
        // report with btype 0.
        assertEquals("消消乐试玩已加入下载队列", ShadowToast.getTextOfLatestToast());
        Intent download = startedService(TaskDownloadService.class);
        AppRobolectric.waitUntil(() -> reports().size() == 1);
        assertEquals("1001:0", reports().get(0));

        // Running the download service shows a progress notification titled with the task name,
        // writes app/<task name>.apk and hands it to the installer.
        Robolectric.buildService(TaskDownloadService.class, download).create().startCommand(0, 1);
        assertEquals("消消乐试玩", AppRobolectric.downloadProgress().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(apk("app/消消乐试玩.apk").getAbsolutePath(), AppRobolectric.installedApk());
        assertTrue(apk("app/消消乐试玩.apk").length() > 40000);
        assertFalse(DownLoadBean.getInstance().isStart());
        // The install daemon is started from the download and runs in the foreground with a
        // notification titled with the task name.
        InstallDaemonService waiting = Robolectric.buildService(InstallDaemonService.class,
                startedService(InstallDaemonService.class)).create().startCommand(0, 1).get();
        assertEquals("消消乐试玩", shadowOf(waiting).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        // installed: back on the screen the button opens the app and dotask reports 11
        install("com.example.xiaoxiaole");
        // Resuming rechecks the package and reloads the ad info, which sends the second report and
        // resets the button, so both are awaited.
        ctl.pause().resume();
        AppRobolectric.waitUntil(() -> reports().size() == 2);
        waitForButton(a);
        assertEquals("打开应用", button(a).getText().toString());
        assertEquals("1001:11", reports().get(1));
        button(a).performClick();
        assertEquals("com.example.xiaoxiaole", launched());
    }

    @Test
    public void buttonOfOtherTasksDownloadsOrPlaysOrOpens() {
        // not installed, button type 2: "立即下载" downloads all the same
        TaskDetailActivity weather = open("1002").get();
        assertEquals("立即下载", button(weather).getText().toString());
        button(weather).performClick();
        // The download intent carries the task's package in the "packName" extra.
        assertEquals("com.example.weather", startedService(TaskDownloadService.class).getStringExtra("packName"));
        AppRobolectric.waitUntil(() -> reports().size() == 1);

        // installed, button type 2: the server's button name opens the app, no report
        install("com.example.weather");
        // Opened again, so the new screen sees the package that is now installed.
        weather = open("1002").get();
        assertEquals("去注册", button(weather).getText().toString());
        button(weather).performClick();
        assertEquals("com.example.weather", launched());

        // installed, button type 1: "立即试玩" stores the task, reports 4, starts the timing and the app
        TaskBean.getInstance().done();
        install("com.example.reader");
        TaskDetailActivity reader = open("1003").get();
        assertEquals("立即试玩", button(reader).getText().toString());
        button(reader).performClick();
        assertEquals("com.example.reader", launched());
        // The timing service is started after the app launch, so the test waits for it before
        // checking it is ExecuteTaskService.
        AppRobolectric.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        startedService(ExecuteTaskService.class);
        AppRobolectric.waitUntil(() -> reports().size() == 2);
        // Only two reports in order: 1002's queued download and 1003's play; opening the installed
        // app sent none.
        assertEquals("[1002:0, 1003:4]", reports().toString());
        assertEquals("1003", PrefsUtils.getString(app, "ad_id"));
        assertEquals(3, PrefsUtils.getInt(app, "time_count", 0));
    }

    @Test
    public void closedScreenLeavesTheEventBusAndFilePagesReadNoFiles() {
        ActivityController<TaskDetailActivity> ctl = open("1001");
        assertFalse(ctl.get().webView.getSettings().getAllowFileAccessFromFileURLs());
        // Full teardown; the destroyed screen must no longer be registered on the default
        // EventBus.
        ctl.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(ctl.get()));
    }

    @Test
    public void reloadWithNoUserSaysSoAndStillLoadsThePage() {
        ActivityController<TaskDetailActivity> ctl = open("1001");
        // Logging out between the open and the resume means the reload finds no current user.
        CurrentUserManager.getInstance(app).logout();
        ctl.pause().resume();
        assertEquals("登录状态异常！请重启APP", ShadowToast.getTextOfLatestToast());
        // The reload still happens, but the url is ApiUrls.detailUrl followed directly by
        // &adid=1001&sign=, with no user parameters.
        assertTrue(shadowOf(ctl.get().webView).getLastLoadedUrl().startsWith(ApiUrls.detailUrl + "&adid=1001&sign="));
    }

    @Test
    public void validApkOnCardInstallsWithoutDownload() throws Exception {
        File apk = apk("app/消消乐试玩.apk");
        apk.getParentFile().mkdirs();
        // A two-byte file whose archive info is set to the task's package counts as a valid apk,
        // so the click installs it without downloading.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.xiaoxiaole";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        button(open("1001").get()).performClick();
        assertEquals(apk.getAbsolutePath(), AppRobolectric.installedApk());
        startedService(InstallDaemonService.class);
        // The install daemon is the only service started; no download service follows it.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(TaskBean.getInstance().isCanStart());
        // Half a second of idling gives any report time to arrive; none may, since nothing was
        // downloaded.
        AppRobolectric.idle(500);
        assertTrue(reports().isEmpty());
    }

    @Test
    public void failedDownloadLetsTheButtonTryAgain() {
        TaskDetailActivity a = open("1001").get();
        button(a).performClick();
        // Pointing the download at a missing file makes it fail; the failure toasts a network
        // error and clears DownLoadBean.
        Intent download = startedService(TaskDownloadService.class).putExtra("url", "http://server.example/files/missing");
        Robolectric.buildService(TaskDownloadService.class, download).create().startCommand(0, 1);
        AppRobolectric.waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DownLoadBean.getInstance().isStart());
        // Because the failure cleared DownLoadBean, the same click queues the download again.
        button(a).performClick();
        assertEquals("消消乐试玩已加入下载队列", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCardOrNoSpaceDownloadsNothing() {
        TaskDetailActivity a = open("1001").get();
        // Storage is removed only after the screen has loaded, so only the click sees the missing
        // card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        button(a).performClick();
        assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a card whose folder is not there has no usable space
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(app.getCacheDir().getPath(), "no-card"));
        button(a).performClick();
        assertEquals("SD卡空间不足", ShadowToast.getTextOfLatestToast());
        // Neither failed click may start a service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
