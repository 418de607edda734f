/*
 * Drives SplashActivity through its start-up paths against BackendStub. These cover autologin of a
 * stored user, the no-network and mobile-data dialogs, the update dialog and version comparison, a
 * failure after the version check, an expired token, and a first run on the hb_alw channel. The
 * asserted request lists fix the order: /rest/api/version/check comes first, autologin follows it,
 * and on mobile data nothing is sent until the dialog's left button is tapped. Tests that change
 * the network or package info do so before splash() builds the activity.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.module.service.TimerService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.view.detail.TaskDetailActivity;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.presentation.view.login.LoginIndexActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
    }

    /**
     * Builds the activity and runs it through create, start, resume and visible.
     */
    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void storedUserAutologinsSkipsAdAndOpensMainWithServerTabs() {
        AppRobolectric.registeredUser();
        // Puts the server clock 3600000 ms, one hour, ahead of the device.
        BackendStub.setClockOffset(3600000);
        final SplashActivity splash = splash();
        final View skip = splash.findViewById(R.id.rl_jump);
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return skip.getVisibility() == View.VISIBLE;
            }
        });
        // By the time the skip view is shown, exactly these two requests have been made, in this
        // order.
        assertEquals(Arrays.asList("/rest/api/version/check", "/rest/api/user/autologin"), BackendStub.requests());
        // the version check's server time is what the next request sends
        long rqt = Long.parseLong(BackendStub.lastParams("/rest/api/user/autologin").get("rqt"));
        // If the device clock reads T, rqt must lie between T+3595000 and T+3605000.
        assertEquals(3600000, rqt - System.currentTimeMillis(), 5000);
        // A stored user's start-up also starts TimerService.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
        skip.performClick();
        Activity screen = AppRobolectric.follow(splash, 3000);
        assertTrue(screen instanceof MainActivity);
        // MainActivity fetches the toolbar, and the five tab labels must appear on the screen.
        assertTrue(BackendStub.requests().contains("/rest/api/appset/toolbar"));
        assertTrue(AppRobolectric.texts(screen).containsAll(Arrays.asList("首页", "收徒", "分享赚", "提现", "我的")));
    }

    @Test
    public void offlineShowsNoNetworkDialogWhoseButtonCloses() {
        // The network type is Wi-Fi but reported as disconnected.
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, false);
        SplashActivity splash = splash();
        Dialog dialog = AppRobolectric.latestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_dialog_no_net).performClick();
        // The dialog's button finishes the splash, and nothing is sent afterwards.
        assertTrue(splash.isFinishing());
        AppRobolectric.idle(500);
        assertTrue(BackendStub.requests().isEmpty());
    }

    @Test
    public void mobileDataAsksFirstAndYesGoesOn() {
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        SplashActivity splash = splash();
        Dialog dialog = AppRobolectric.latestDialog();
        assertTrue(AppRobolectric.texts(dialog.getWindow().getDecorView())
                .contains(app.getString(R.string.hint_no_wifi_content)));
        AppRobolectric.idle(500);
        // While the mobile-data dialog is up, no request goes out.
        assertTrue(BackendStub.requests().isEmpty());
        dialog.findViewById(R.id.tv_common_dialog_left).performClick();
        // The left button continues start-up. With no stored user this leads to
        // LoginIndexActivity, and the version check is the first request.
        assertTrue(AppRobolectric.follow(splash, 2000) instanceof LoginIndexActivity);
        assertEquals("/rest/api/version/check", BackendStub.requests().get(0));
    }

    @Test
    public void newerServerVersionShowsUpdateDialogAndLaterGoesOn() {
        BackendStub.setVersion("9.9.9", false);
        final SplashActivity splash = splash();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = AppRobolectric.latestDialog();
                // The update dialog is told apart from other dialogs by its tv_dialog_update_close
                // view.
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_update_close) != null;
            }
        });
        Dialog dialog = AppRobolectric.latestDialog();
        assertTrue(AppRobolectric.texts(dialog.getWindow().getDecorView()).contains("1.新增高额任务\n2.修复已知问题"));
        // While the update dialog shows, the splash does not move on within 1000 ms.
        assertFalse(AppRobolectric.follow(splash, 1000) instanceof LoginIndexActivity);
        dialog.findViewById(R.id.tv_dialog_update_close).performClick();
        assertTrue(AppRobolectric.follow(splash, 2000) instanceof LoginIndexActivity);
    }

    @Test
    public void aServerVersionWithATenthMinorIsNewerThanANinthOne() {
        // The installed versionName is set to 1.9.0 and the server reports 1.10.0. The update
        // dialog must appear, so the versions are compared part by part as numbers (10 > 9). A
        // plain string comparison would rank "1.10.0" lower.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        BackendStub.setVersion("1.10.0", false);
        splash();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = AppRobolectric.latestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_update_close) != null;
            }
        });
    }

    @Test
    public void autologinFailingAfterTheVersionCheckTellsOfNoResponse() throws InterruptedException {
        AppRobolectric.registeredUser();
        // The activity is not made visible yet, so the version check can be awaited before the
        // network goes down.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // the version check gets through, then the network goes down before the autologin
        long end = System.currentTimeMillis() + 15000;
        while (!BackendStub.requests().contains("/rest/api/version/check") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        AppRobolectric.networkDown(true);
        final SplashActivity activity = splash.visible().get();
        // the no-response toast of this splash (not one left over from an earlier test's)
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Scans all shown toasts and matches on this activity as the view's context and on
                // the tv_toast text.
                for (Toast toast : Shadows.shadowOf(app).getShownToasts()) {
                    View view = toast.getView();
                    if (view != null && view.getContext() == activity && app.getString(R.string.splash_no_response)
                            .equals(((TextView) view.findViewById(R.id.tv_toast)).getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The autologin request is never recorded.
        assertFalse(BackendStub.requests().contains("/rest/api/user/autologin"));
    }

    @Test
    public void autologinCode102LogsOutToLoginIndex() {
        User user = AppRobolectric.registeredUser();
        user.setToken("expired");
        CurrentUserManager.getInstance(app).saveUser(user);
        assertTrue(AppRobolectric.follow(splash(), 3000) instanceof LoginIndexActivity);
        // The saved token "expired" is what autologin sends, and the splash then ends at
        // LoginIndexActivity.
        assertEquals("expired", BackendStub.lastParams("/rest/api/user/autologin").get("token"));
        CurrentUserManager.getInstance(app).setCurrentUser(null);
        // Even with the in-memory user cleared, no stored user is found, so the logout also
        // removed the saved one.
        assertNull(CurrentUserManager.getInstance(app).getCurrentUser());
    }

    @Test
    public void firstRunOnAlwChannelRegistersAndOpensTaskInAlwMode() throws Exception {
        // Sets the hb_admin meta-data to hb_alw before the splash reads it.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("hb_admin", "hb_alw");
        // The file name carries k1001, which must be sent as the k parameter of
        // /down/app/next_down. The file must be deleted once the splash has run.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/alw_hb100_k1001.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        Activity screen = AppRobolectric.follow(splash(), 3000);
        assertTrue(screen instanceof TaskDetailActivity);
        assertEquals("hb_alw", BackendStub.lastParams("/rest/api/user/register").get("channel"));
        assertEquals("k1001", BackendStub.lastParams("/down/app/next_down").get("k"));
        assertFalse(apk.exists());
        assertTrue(CurrentUserManager.getInstance(app).getCurrentUser().getId() > 0);
        // The screen reached is TaskDetailActivity with its rl_alw_content section visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_alw_content).getVisibility());
    }
}
