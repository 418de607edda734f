/*
 * Exercises MainActivity's start and tabs against BackendStub: building the bottom tab bar from
 * the toolbar reply and a preference, what back does in each state, the version check and timer
 * service, and the new-user gift dialog and draggable icon. There are two start paths. main()
 * builds the activity with no "data" extra and waits for the user info request.
 * mainFromLoginIndex() goes through one-tap registration and builds Main from the intent
 * LoginIndex starts. Users are created on the backend under the MD5 of the device id; the
 * controller field lets tearDown let outstanding replies land before destroying the screen.
 */
package com.hb.hongbao100.presentation.view.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.Md5Util;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.module.service.TimerService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.data.user.UserStore;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.homebottom.HomeBottomCallback;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.HomeAdBean;
import com.hb.hongbao100.presentation.view.detail.ApprenticeDetailActivity;
import com.hb.hongbao100.presentation.view.detail.OtherDetailActivity;
import com.hb.hongbao100.presentation.view.home.fragment.ApprenticeFragment;
import com.hb.hongbao100.presentation.view.home.fragment.MyFragment;
import com.hb.hongbao100.presentation.view.login.LoginIndexActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each start helper; tearDown acts only when a test started Main.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        // Reports a connected Wi-Fi network so the screen sees a connection from the start.
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // as in a new process
        AppConfig2.setAmount(0f);
        ClickBean.getInstance().setCanClick(true);
        // Granted up front so no test depends on a permission request during the run.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // let the replies still on their way land while the screen is there
            final long end = System.currentTimeMillis() + 1000;
            AppRobolectric.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return System.currentTimeMillis() > end;
                }
            });
            controller.pause().stop().destroy();
        }
    }

    /** A user the server knows for this device (bound to mobile unless null), saved as the app saves it. */
    private User user(String mobile) {
        Map<String, Object> u = BackendStub.createUser(Md5Util.md5(AppUtil.getDeviceId(app)), mobile);
        // A JSON round trip turns the backend's map into a User with the same field names the app
        // parses; saving it as the last user lets start-up find it.
        User user = new Gson().fromJson(new Gson().toJson(u), User.class);
        UserStore.getInstance(app).saveAsLastUser(user);
        return user;
    }

    /** MainActivity started without the "data" extra: it asks for the toolbar itself. */
    private MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once the fragments exist and user info has been requested; the extra 500
                // ms lets those replies be handled.
                return main.fragments != null && BackendStub.requests().contains("/rest/api/user/info");
            }
        });
        AppRobolectric.idle(500);
        return main;
    }

    /** One-tap register on LoginIndex: the app opens Main with the toolbar reply as "data". */
    private MainActivity mainFromLoginIndex() {
        // bt_login_new starts registration. Once an activity start is queued,
        // AppRobolectric.started builds Main from that intent, which carries the toolbar reply.
        Robolectric.buildActivity(LoginIndexActivity.class).setup().get()
                .findViewById(R.id.bt_login_new).performClick();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        controller = AppRobolectric.started(MainActivity.class);
        return controller.get();
    }

    private static void tapTab(MainActivity main, int index) {
        ((ViewGroup) main.bottomTitleViewPager.getChildAt(1)).getChildAt(index).performClick();
        AppRobolectric.idle(300);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both down time and event time are now, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private Intent nextStarted() {
        // Pops the next started intent, so each call consumes one.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreen() {
        // the version check at the start stored is_home_show; this device already has an account
        PrefsUtils.putBoolean(app, "is_home_show", true);
        // No mobile means the account has no bound phone, which is why back later leads to the
        // bind dialog.
        BackendStub.createUser(Md5Util.md5(AppUtil.getDeviceId(app)), null);
        final MainActivity main = mainFromLoginIndex();
        assertEquals(Arrays.asList("首页", "收徒", "分享赚", "提现", "我的"),
                AppRobolectric.texts(main.bottomTitleViewPager.getChildAt(1)));
        // icons (selected for tab 0, normal for the others) and the badge of 收徒
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // giftDialog must also exist here, because it is shown later once the home page
                // loads.
                return BackendStub.requests().containsAll(Arrays.asList("/files/tab_home_b.png",
                        "/files/tab_apprentice_a.png", "/files/tab_my_a.png", "/files/tag_hot.png"))
                        && main.giftDialog != null;
            }
        });

        // selecting 收徒 does its first load
        WebView apprentice = (WebView) main.findViewById(R.id.wv_fragment_apprentice);
        // The apprentice web view loads nothing until its tab is chosen; the first selection loads
        // sfIndexUrl with the uid.
        assertNull(Shadows.shadowOf(apprentice).getLastLoadedUrl());
        tapTab(main, 1);
        assertTrue(Shadows.shadowOf(apprentice).getLastLoadedUrl().startsWith(ApiUrls.sfIndexUrl + "?uid="));

        // back: tab 0, then (phone not bound) the bind dialog, whose button opens the bind page
        main.onBackPressed();
        AppRobolectric.idle(300);
        // The first back only returns to tab 0; the second one, from tab 0, asks for the phone
        // binding.
        assertEquals(0, main.currentTab);
        main.onBackPressed();
        Dialog bind = AppRobolectric.latestDialog();
        assertTrue(AppRobolectric.texts(bind.getWindow().getDecorView()).contains("为了您的账户安全,请先绑定手机号"));
        bind.findViewById(R.id.tv_common_dialog_right).performClick();
        Intent page = nextStarted();
        assertEquals(OtherDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.bindMobileUrl, page.getStringExtra("url"));
        assertEquals("手机绑定", page.getStringExtra("title"));
        // Pause and resume stand for the return from the bind page, so the flow goes on from a
        // resumed Main.
        controller.pause().resume();

        // the flowad gift dialog shows once the home page loads; 立即领取 opens ApprenticeDetail
        WebView home = (WebView) main.findViewById(R.id.wv_fragment_home);
        // Progress 100 on the home web view's chrome client counts as the page having loaded.
        Shadows.shadowOf(home).getWebChromeClient().onProgressChanged(home, 100);
        AppRobolectric.idle(300);
        assertTrue(main.giftDialog.isShowing());
        main.giftDialog.findViewById(R.id.bt_dialog_gift_get).performClick();
        // Idles long enough for the click to lead to the started activity.
        AppRobolectric.idle(600);
        Intent gift = nextStarted();
        assertEquals(ApprenticeDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("http://server.example/web/gift/index?from=flowad", gift.getStringExtra("url"));
        assertEquals("新人红包", gift.getStringExtra("title"));
        assertTrue(gift.getBooleanExtra("need", false));
        // after the dialog the icon stays on the screen
        assertEquals(View.VISIBLE, main.giftDragView.getVisibility());
    }

    @Test
    public void withoutHomeShowTheHomeTabIsDropped() {
        PrefsUtils.putBoolean(app, "is_home_show", false);
        MainActivity main = mainFromLoginIndex();
        assertEquals(Arrays.asList("收徒", "分享赚", "提现", "我的"),
                AppRobolectric.texts(main.bottomTitleViewPager.getChildAt(1)));
        // With the home tab left out, fragment 0 is the apprentice fragment, so indexes shift by
        // one.
        assertTrue(main.fragments[0] instanceof ApprenticeFragment);
    }

    @Test
    public void aTabWithAnUnknownTitleIsLeftOut() {
        PrefsUtils.putBoolean(app, "is_home_show", true);
        user(null);
        // The unknown title is first in the reply; it is dropped and the rest keep their order,
        // giving two fragments with the last one for 我的.
        HomeBottomCallback data = new Gson().fromJson("{\"status\":{\"code\":\"0\"},\"data\":["
                + "{\"title\":\"活动\"},{\"title\":\"首页\"},{\"title\":\"我的\"}]}", HomeBottomCallback.class);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("data", data)).setup();
        MainActivity main = controller.get();
        assertEquals(Arrays.asList("首页", "我的"), AppRobolectric.texts(main.bottomTitleViewPager.getChildAt(1)));
        assertEquals(2, main.fragments.length);
        assertTrue(main.fragments[1] instanceof MyFragment);
    }

    @Test
    public void anOlderServerVersionThanATenthMinorStartsTheTimerAndOffersNoUpdate() {
        // Installed 1.10.0 against server 1.9.0: the test expects the server to count as older, as
        // a part-by-part numeric comparison gives (10 > 9), while a plain string comparison would
        // put "1.9.0" above "1.10.0".
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        BackendStub.setVersion("1.9.0", false);
        PrefsUtils.putBoolean(app, "is_home_show", true);
        user(null);
        main();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until a service start is queued, then hands it to
                // AppRobolectric.startedService for TimerService.
                return Shadows.shadowOf(app).peekNextStartedService() != null;
            }
        });
        AppRobolectric.startedService(TimerService.class);
        Dialog dialog = AppRobolectric.latestDialog();
        // Passes with either no dialog at all or a dialog without the update-now button.
        assertTrue(dialog == null || dialog.findViewById(R.id.tv_dialog_update_now) == null);
    }

    @Test
    public void backOnTabZeroWithBoundPhoneShowsExitDialogWithTheMoney() {
        PrefsUtils.putBoolean(app, "is_home_show", true);
        // A bound phone means back on tab 0 shows the exit dialog instead of the bind dialog.
        user("13800000001");
        MainActivity main = main();
        // the money comes with the user info reply
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Back is pressed only once the amount is known, because the exit dialog text
                // includes it (1.0 here).
                return AppConfig2.getAmount() > 0;
            }
        });
        main.onBackPressed();
        Dialog exit = AppRobolectric.latestDialog();
        assertTrue(exit.isShowing());
        assertEquals("您已经赚了1.0元,加油赚更多吧!",
                ((android.widget.TextView) exit.findViewById(R.id.tv_dialog_exit_money)).getText().toString());
        // The exit dialog only asks; the screen stays open while it shows.
        assertFalse(main.isFinishing());
    }

    /** Main for a new user once the floating gift icon shows. */
    private MainActivity newUserMainWithGiftIcon() {
        PrefsUtils.putBoolean(app, "is_home_show", true);
        user(null);
        final MainActivity main = main();
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The icon appears only after the ad reply is handled, so this wait covers that
                // reply.
                return main.giftDragView.getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    @Test
    public void newUserGetsTheIconNotTheDialogAndAnAdOtherThanStatus1HidesIt() {
        final MainActivity main = newUserMainWithGiftIcon();
        WebView home = (WebView) main.findViewById(R.id.wv_fragment_home);
        Shadows.shadowOf(home).getWebChromeClient().onProgressChanged(home, 100);
        AppRobolectric.idle(300);
        // A new user gets the floating icon; no gift dialog is created, even after the home page
        // loads.
        assertNull(main.giftDialog);

        // the server no longer knows the session: flowad answers status 0
        CurrentUserManager.getInstance(app).getCurrentUser().setToken("expired");
        // Setting the refresh flag and posting the shared HomeAdBean on the default EventBus makes
        // Main request the ad again with the changed token.
        HomeAdBean.getInstance().setRefresh(true);
        EventBus.getDefault().post(HomeAdBean.getInstance());
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.giftDragView.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void giftIconTapOpensApprenticeDetailAndDragSnapsItToTheRightEdge() {
        final MainActivity main = newUserMainWithGiftIcon();
        View icon = main.giftDragView;
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        // The touches aim at the centre of the icon on screen.
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;

        touch(icon, MotionEvent.ACTION_DOWN, x, y);
        touch(icon, MotionEvent.ACTION_MOVE, x - 150, y + 80);
        touch(icon, MotionEvent.ACTION_UP, x - 150, y + 80);
        // A drag of 150 left and 80 down is not a tap, so nothing starts.
        assertNull(nextStarted());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // On release the icon snaps to the right edge, screen width minus its width, wherever it
        // was dropped horizontally.
        assertEquals(main.screenSize[0] - icon.getWidth(), params.leftMargin);
        // The top margin is the finger's y minus half the height, using int halving: for y 500.0
        // and height 101 this is 580 - 50 = 530.
        assertEquals((int) (y + 80 - icon.getHeight() / 2), params.topMargin);

        // After the snap settles, the icon's centre is read again from its new position.
        AppRobolectric.idle(300);
        icon.getLocationOnScreen(at);
        x = at[0] + icon.getWidth() / 2f;
        y = at[1] + icon.getHeight() / 2f;
        touch(icon, MotionEvent.ACTION_DOWN, x, y);
        // A down and up at the same point is a tap, which opens ApprenticeDetail.
        touch(icon, MotionEvent.ACTION_UP, x, y);
        Intent gift = nextStarted();
        assertEquals(ApprenticeDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("新人红包", gift.getStringExtra("title"));
    }
}
