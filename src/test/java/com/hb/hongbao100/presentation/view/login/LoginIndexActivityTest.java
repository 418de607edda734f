/*
 * Covers the two buttons of LoginIndexActivity. One registers a new account, stores it and opens
 * MainActivity, and the other only moves on to LoginActivity without any request. setUp resets the
 * backend, reports Wi-Fi and opens the ClickBean gate, which is a shared singleton that an earlier
 * test may have left closed.
 */
package com.hb.hongbao100.presentation.view.login;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginIndexActivityTest {

    /**
     * The application context, so CurrentUserManager can be reached independently of any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // a new process starts with the shared click gate open
        ClickBean.getInstance().setCanClick(true);
    }

    @Test
    public void newRegistersStoresTheUserAndOpensMain() {
        LoginIndexActivity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        index.findViewById(R.id.bt_login_new).performClick();
        Activity screen = AppRobolectric.follow(index, 3000);
        assertTrue(screen instanceof MainActivity);
        // In this test the first account BackendStub creates has id 10001. Its stored deviceId
        // must equal the deviceid sent with the register request.
        Map<String, Object> created = BackendStub.user(10001);
        assertEquals(BackendStub.lastParams("/rest/api/user/register").get("deviceid"), created.get("deviceId"));
        // forget the user in memory: the manager reads it back from UserDatabase
        CurrentUserManager.getInstance(app).setCurrentUser(null);
        // With the in-memory user cleared, the id and token returned must match the created
        // account, which shows the registration was saved.
        User stored = CurrentUserManager.getInstance(app).getCurrentUser();
        assertEquals(10001, stored.getId());
        assertEquals(created.get("token"), stored.getToken());
    }

    @Test
    public void oldOpensPhoneLogin() {
        LoginIndexActivity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        index.findViewById(R.id.bt_login_old).performClick();
        AppRobolectric.started(LoginActivity.class);
        // The old-user button starts LoginActivity and finishes the index screen.
        assertTrue(index.isFinishing());
        // No request is sent on this path.
        assertTrue(BackendStub.requests().isEmpty());
    }
}
