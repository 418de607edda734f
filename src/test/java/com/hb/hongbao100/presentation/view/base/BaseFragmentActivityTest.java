/*
 * Drives MainActivity with Robolectric against the stubbed backend to check what
 * BaseFragmentActivity does on resume and on server replies. setUp resets the stub and turns Wi-Fi
 * on before every test, so each case starts online; the offline case turns the network off
 * afterwards. The first test follows the request time from the server's clock into TimerService
 * and back out as the rqt parameter of the next user info call. The other two check the relogin
 * dialog for reply code 101 and the no-network dialog.
 */
package com.hb.hongbao100.presentation.view.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.module.service.TimerService;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.presentation.view.login.LoginActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BaseFragmentActivity, tried on MainActivity, the app's one screen built on it. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    /**
     * Application shared by the tests; its shadow records the services the screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
    }

    /**
     * Polls until the latest dialog is showing and then returns it; the dialog may appear only
     * after a backend reply is handled, so reading latestDialog at once could give null or a
     * hidden dialog.
     */
    private static Dialog waitForDialog() {
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = AppRobolectric.latestDialog();
                return d != null && d.isShowing();
            }
        });
        return AppRobolectric.latestDialog();
    }

    @Test
    public void resumeRefreshesUserAndAmountAndRequestTimeFollowsServer() {
        final User user = AppRobolectric.registeredUser();
        // Zeroing the amount first means the later 1.0 check can only pass if the screen fetched
        // the amount again.
        AppConfig2.setAmount(0);
        // the server's clock runs an hour ahead of this device's
        BackendStub.setClockOffset(3600000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup only sends the requests; waiting until the user has a server time and a service
        // was started means the info reply has been handled.
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return user.getSystime() > 0 && Shadows.shadowOf(app).peekNextStartedService() != null;
            }
        });
        assertEquals(1.0f, AppConfig2.getAmount(), 0);
        Intent timer = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the timer service is
        // created and started by hand.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        long serverTime = AppConfig2.getLastRequestTime();
        // With the one-hour offset the stored request time should sit about 3600000 ms past the
        // device clock; 5000 ms is allowed for the test's own run time.
        assertEquals(3600000, serverTime - System.currentTimeMillis(), 5000);
        AppRobolectric.idle(10000);
        // After ten seconds of idling the value is exactly serverTime + 10000, so the timer
        // advances the stored server time rather than rereading the device clock.
        assertEquals(serverTime + 10000, AppConfig2.getLastRequestTime());
        // Counted before pause/resume, so the wait below sees only the request that this resume
        // sends.
        final int infos = infoRequests();
        main.pause().resume();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return infoRequests() > infos;
            }
        });
        assertEquals(String.valueOf(serverTime + 10000), BackendStub.lastParams("/rest/api/user/info").get("rqt"));
    }

    /**
     * Counts recorded requests whose path equals the user info path exactly.
     */
    private static int infoRequests() {
        int n = 0;
        for (String path : BackendStub.requests()) {
            if (path.equals("/rest/api/user/info")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void code101ShowsReloginDialogWhoseConfirmOpensLogin() {
        // Swapping the token before the screen starts leads to the code 101 reply that this test
        // expects.
        AppRobolectric.registeredUser().setToken("replaced");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        assertTrue(AppRobolectric.texts(dialog.getWindow().getDecorView()).contains("您的账号已在其他设备登录,请重新登录"));
        // The right-hand button is the confirm; it must start LoginActivity and finish the main
        // screen.
        dialog.findViewById(R.id.tv_common_dialog_right).performClick();
        AppRobolectric.started(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineResumeShowsNoNetworkDialog() {
        AppRobolectric.registeredUser();
        // The network goes off after setUp turned it on, so the resume inside setup already sees
        // no connection and the dialog can be checked without waiting.
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppRobolectric.latestDialog().findViewById(R.id.bt_dialog_no_net).isShown());
    }
}
