/*
 * Tests DownApkService as started from the su dialog's button: downloading the helper apk,
 * installing it, and the no-card and failure cases. setUp resets the backend, reports WiFi, sets
 * ClickBean's click flag to true and mounts external storage. suDialogButton shows the dialog and
 * clicks its button, then runs the service from the intent the click started, because Robolectric
 * only records a started service. The tests then check toasts, the progress notification, the apk
 * handed to the installer, server requests and the saved package name.
 */
package com.hb.hongbao100.module.service;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share helper app named by share_tool is downloaded and installed from the su dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownApkServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fixed download target under external storage; the second test writes a file here so the
     * service finds an existing apk.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "app/download/help/com.hb.sharehelper");

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // ClickBean is reached through getInstance and shared across tests, so its flag is set to
        // true before each one.
        ClickBean.getInstance().setCanClick(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The su dialog's button, then the service it starts. */
    private Dialog suDialogButton(Activity activity) {
        DialogHelper.showSuDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_bt).performClick();
        // Building the service from the recorded intent and calling startCommand is what actually
        // runs the download in the test.
        Robolectric.buildService(DownApkService.class, AppRobolectric.startedService(DownApkService.class))
                .create().startCommand(0, 1);
        return dialog;
    }

    @Test
    public void helperAppFromShareToolDownloadsAndInstalls() {
        AppRobolectric.registeredUser();
        PrefsUtils.putBoolean(app, "is_home_show", true);
        AppConfig2.setSuPackageName(null);
        AppConfig2.setSuReported(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the package name cleared, the test waits until the app fills it in with
        // com.hb.sharehelper once MainActivity is up.
        AppRobolectric.waitUntil(() -> "com.hb.sharehelper".equals(AppConfig2.getSuPackageName()));

        Dialog dialog = suDialogButton(main);
        assertTrue(AppRobolectric.texts(dialog.getWindow().getDecorView())
                .containsAll(Arrays.asList("安装分享助手，分享更方便", "分享助手", "立即安装")));
        assertEquals("红包100下载", AppRobolectric.downloadProgress().extras.getString(Notification.EXTRA_TITLE));
        // the button again while it downloads
        dialog.findViewById(R.id.tv_bt).performClick();
        assertEquals("正在下载中，请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals(apk.getAbsolutePath(), AppRobolectric.installedApk());
        // More than 40000 bytes shows that the downloaded file was written out in full, not just
        // created.
        assertTrue(apk.length() > 40000);
        assertTrue(BackendStub.requests().contains("/files/share_helper.apk"));
        assertFalse(dialog.isShowing());
        // The helper's package name is also stored in prefs under suPack.
        assertEquals("com.hb.sharehelper", PrefsUtils.getString(app, "suPack"));
    }

    @Test
    public void validApkInstallsWithoutDownloadAndNoCardLetsTheDialogClose() throws Exception {
        // as share_tool's reply leaves them
        AppConfig2.setSuPackageName("com.hb.sharehelper");
        AppConfig2.setSuDownloadUrl("http://server.example/files/share_helper.apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the card removed, the button only toasts; the test then checks that back still
        // closes the dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Dialog dialog = suDialogButton(activity);
        assertEquals("未检测到SD卡，无法下载", ShadowToast.getTextOfLatestToast());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        apk.getParentFile().mkdirs();
        // Only two bytes are written. The service accepts the file because setPackageArchiveInfo
        // reports com.hb.sharehelper for that path, so it installs without downloading.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.hb.sharehelper";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        dialog = suDialogButton(activity);
        assertEquals(apk.getAbsolutePath(), AppRobolectric.installedApk());
        assertFalse(dialog.isShowing());
        // Idling first gives any late download time to reach the server before the request log is
        // checked.
        AppRobolectric.idle(500);
        assertFalse(BackendStub.requests().contains("/files/share_helper.apk"));
    }

    @Test
    public void failedDownloadClearsItsNotificationAndFreesTheButton() {
        AppConfig2.setSuPackageName("com.hb.sharehelper");
        // a file the server does not have
        AppConfig2.setSuDownloadUrl("http://server.example/files/share_helper");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        suDialogButton(activity);
        // The failure toast comes from the asynchronous download, so the test waits for it.
        AppRobolectric.waitUntil(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After a failure, notification 1 must be gone and canClick true again, so the button can
        // start a new attempt.
        assertNull(shadowOf(nm).getNotification(1));
        assertTrue(ClickBean.getInstance().canClick());
    }
}
