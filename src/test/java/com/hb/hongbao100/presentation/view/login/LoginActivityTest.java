/*
 * Exercises LoginActivity's phone-and-code login against BackendStub. The cases cover field checks
 * that reject input before any request is sent, the code button's countdown, failure paths that
 * must reopen the shared ClickBean gate, and a device-conflict dialog whose confirm button retries
 * the login. setUp resets the backend, reports Wi-Fi and builds a fresh activity for each test.
 * getCode must run before any step that types a code, since it reads the code BackendStub issued
 * for PHONE.
 */
package com.hb.hongbao100.presentation.view.login;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * An 11-digit number, used both to request a code and to look that code up in BackendStub.
     */
    private static final String PHONE = "13812345678";
    private LoginActivity login;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    /**
     * Compares as text.equals(...), so a null latest toast simply keeps the wait going.
     */
    private void waitForToast(final String text) {
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Requests a code for PHONE and returns the one the stand-in sent. */
    private String getCode() {
        type(R.id.et_login_username, PHONE);
        click(R.id.tv_getvcode);
        waitForToast("验证码已发送，请注意查收");
        return BackendStub.lastCode(PHONE);
    }

    @Test
    public void codeFromServerLogsInAndOpensMain() {
        String code = getCode();
        TextView getCode = (TextView) login.findViewById(R.id.tv_getvcode);
        // While the countdown runs, the button text is one or more digits followed by 秒.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        type(R.id.et_login_password, code);
        click(R.id.bt_login);
        assertTrue(AppRobolectric.follow(login, 3000) instanceof MainActivity);
        // A direct login sends action "0" to the login endpoint.
        assertEquals("0", BackendStub.lastParams("/rest/api/user/login").get("action"));
        // Advancing the main looper by 61 seconds lets the countdown end, and the button text then
        // becomes 重新发送.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", getCode.getText().toString());
    }

    @Test
    public void badNumberAndEmptyFieldsOnlyToast() {
        // "12345" has only five digits and fails the number check, so the phone_nowrong toast is
        // shown.
        type(R.id.et_login_username, "12345");
        click(R.id.tv_getvcode);
        assertEquals(login.getString(R.string.phone_nowrong), ShadowToast.getTextOfLatestToast());
        type(R.id.et_login_username, "");
        click(R.id.bt_login);
        // The checks run in a fixed order: an empty account is reported before an empty code.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_login_username, PHONE);
        click(R.id.bt_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        AppRobolectric.idle(500);
        // After idling, BackendStub has recorded no requests, so every rejection above happened on
        // the device.
        assertTrue(BackendStub.requests().isEmpty());
    }

    @Test
    public void aTapOnTheTitleLeavesTheButtonsWorking() {
        // The title is tapped first. The empty-account toast then proves the later login tap still
        // reached its handler.
        click(R.id.tv_common_title_bar_title);
        click(R.id.bt_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutNetworkSaysSoAndReopensTheGate() {
        String code = getCode();
        AppRobolectric.networkDown(true);
        type(R.id.et_login_password, code);
        click(R.id.bt_login);
        waitForToast(login.getString(R.string.net_exception));
        // After the network failure the shared ClickBean gate is open again, so a later tap is not
        // swallowed.
        assertTrue(ClickBean.getInstance().canClick());
    }

    @Test
    public void wrongCodeShowsServerMessageAndReopensTheGate() {
        String code = getCode();
        // Picks a code that is sure to differ from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        type(R.id.et_login_password, "111111".equals(code) ? "222222" : "111111");
        click(R.id.bt_login);
        waitForToast("验证码错误，请重新输入");
        assertTrue(ClickBean.getInstance().canClick());
        // A rejected code keeps the user on the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void code97ShowsDeviceDialogWhoseConfirmRetriesWithAction1() {
        String code = getCode();
        // this device already belongs to another phone's account
        BackendStub.createUser(BackendStub.lastParams("/rest/api/user/sendVerificCode").get("deviceid"), "13900000000");
        type(R.id.et_login_password, code);
        click(R.id.bt_login);
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = AppRobolectric.latestDialog();
                return d != null && d.isShowing();
            }
        });
        Dialog dialog = AppRobolectric.latestDialog();
        assertTrue(AppRobolectric.texts(dialog.getWindow().getDecorView()).contains(
                "该设备已绑定其他账号，继续登录将解除原账号与本设备的绑定，是否继续？"));
        assertFalse(login.isFinishing());
        // The right button confirms, and the retried login must carry action "1" and reach
        // MainActivity.
        dialog.findViewById(R.id.tv_common_dialog_right).performClick();
        assertTrue(AppRobolectric.follow(login, 3000) instanceof MainActivity);
        assertEquals("1", BackendStub.lastParams("/rest/api/user/login").get("action"));
    }
}
