/*
 * Tests BindPhoneActivity, which is opened through ActivityNavigator.openBindPhone for a
 * registered user. bindWithCode types the number and requests a code, and bindTap then enters the
 * code BackendStub last issued for that number and taps the bind button. The helpers must run in
 * that order, because bindTap reads the code produced by the request in bindWithCode. setUp resets
 * the backend and reports Wi-Fi before each test.
 */
package com.hb.hongbao100.presentation.view.login;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Polls until the latest toast's text equals the given text. Because the comparison is written
     * text.equals(...), a missing toast counts as no match instead of throwing.
     */
    private static void waitForToast(final String text) {
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The bind screen for a registered user, with the number typed and a code requested. */
    private BindPhoneActivity bindWithCode(User user) {
        // A plain Activity only serves as the context that openBindPhone starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openBindPhone(from, user, "13812345678");
        BindPhoneActivity bind = AppRobolectric.started(BindPhoneActivity.class).get();
        EditText phone = (EditText) bind.findViewById(R.id.et_login_username);
        // Appending one character at a time mirrors typing. The assert below expects the field to
        // group the 11 digits 3-4-4, with a space after the 3rd and the 7th digit.
        for (char c : "13812345678".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 1234 5678", phone.getText().toString());
        bind.findViewById(R.id.tv_getvcode).performClick();
        // The method does not return until the code request has succeeded, so BackendStub holds a
        // code for the number when bindTap runs.
        waitForToast("验证码已发送，请注意查收");
        return bind;
    }

    private static void bindTap(BindPhoneActivity bind) {
        ((EditText) bind.findViewById(R.id.et_login_password)).setText(BackendStub.lastCode("13812345678"));
        bind.findViewById(R.id.bt_login).performClick();
    }

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
    }

    @Test
    public void typedNumberGetsACodeAndBindsWithAction1() {
        User user = AppRobolectric.registeredUser();
        BindPhoneActivity bind = bindWithCode(user);
        bindTap(bind);
        waitForToast("登录成功");
        // The bind goes through the login endpoint with action "1", while LoginActivityTest
        // expects "0" for a plain login.
        assertEquals("1", BackendStub.lastParams("/rest/api/user/login").get("action"));
        assertTrue(AppRobolectric.follow(bind, 3000) instanceof MainActivity);
        // After binding, the backend's record carries the typed mobile, and the token the app
        // keeps matches the token the backend holds.
        Map<String, Object> bound = BackendStub.user(user.getId());
        assertEquals("13812345678", bound.get("mobile"));
        assertEquals(bound.get("token"), CurrentUserManager.getInstance(bind).getCurrentUser().getToken());
    }

    @Test
    public void aBindThatFailsCanBeTappedAgain() {
        final BindPhoneActivity bind = bindWithCode(AppRobolectric.registeredUser());
        // The network is down before the first tap, so that bind request fails.
        AppRobolectric.networkDown(true);
        bindTap(bind);
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the private submitting flag is false again. A second tap is only
                // expected to go through once the failed request has released it.
                return !(Boolean) ReflectionHelpers.getField(bind, "submitting");
            }
        });
        // The network comes back, and the same code must then bind on the second tap.
        AppRobolectric.networkDown(false);
        bindTap(bind);
        waitForToast("登录成功");
    }
}
