/*
 * Tests the update dialog path. The backend is told of version 9.9.9, forced or not, and
 * SplashActivity or MainActivity then shows the update dialog. Tapping now starts UpdateService
 * with the apk url and file name, and running that service downloads hb100_9.9.9.apk to external
 * storage and installs it. updateDialog polls because the dialog appears only after the
 * asynchronous version check.
 */
package com.hb.hongbao100.module.service;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.presentation.view.splash.SplashActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The update dialog's "now" downloads the new version and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * Expected url extra of the service intent; the file name extra joins hb100_ with the version,
     * here hb100_9.9.9.apk.
     */
    private static final String APK_URL = "http://server.example/files/hb100_update.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        ClickBean.getInstance().setCanClick(true);
        AppConfig2.setNotifyEnabled(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static Dialog updateDialog() {
        final Dialog[] found = new Dialog[1];
        AppRobolectric.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Matching on the now button's id rather than taking the latest dialog skips any
                // other dialog shown at the same time.
                if (d.isShowing() && d.findViewById(R.id.tv_dialog_update_now) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void updateNowDownloadsAndInstallsTheNewVersion() {
        BackendStub.setVersion("9.9.9", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.tv_dialog_update_now).performClick();
        // The click only asks Android to start the service, so the test builds and runs it itself
        // from that intent.
        Intent update = AppRobolectric.startedService(UpdateService.class);
        assertEquals(APK_URL, update.getStringExtra("url"));

        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        AppRobolectric.downloadProgress();
        // "now" again while it downloads
        dialog.findViewById(R.id.tv_dialog_update_now).performClick();
        assertEquals("新版本正在下载中，请稍候", ShadowToast.getTextOfLatestToast());
        // The apk lands under app/download as hb100_<version>.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "app/download/hb100_9.9.9.apk");
        assertEquals(apk.getAbsolutePath(), AppRobolectric.installedApk());
        assertTrue(apk.length() > 40000);
        // After the install, canClick is true again, so the dialog's button works once more.
        assertTrue(ClickBean.getInstance().canClick());
    }

    @Test
    public void forcedUpdateOffersOnlyNow() {
        AppRobolectric.registeredUser();
        PrefsUtils.putBoolean(app, "is_home_show", true);
        BackendStub.setVersion("9.9.9", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = updateDialog();
        // A forced update hides close and ignores back, which leaves now as the only way out of
        // the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_update_close).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_update_now).performClick();
        Intent update = AppRobolectric.startedService(UpdateService.class);
        assertEquals(APK_URL, update.getStringExtra("url"));
        assertEquals("hb100_9.9.9.apk", update.getStringExtra("fileName"));
    }
}
