/*
 * Entry screen with two ways to log in: a one-tap login that posts the device profile, and a
 * button that opens the phone-and-code LoginActivity. Both taps pass through the shared ClickBean
 * gate. The one-tap path reopens the gate in its callback on an error or a non-success status. The
 * phone path leaves the gate closed and relies on LoginActivity.onResume to reopen it. A
 * successful one-tap response stores the returned user, syncs it through the helper that initData
 * registers with a LoginIndexUserSyncer, and opens the main screen.
 */
package com.hb.hongbao100.presentation.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.sync.UserSyncHelper;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.data.user.UserDoneCallback;
import com.hb.hongbao100.presentation.data.user.UserStore;
import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.login.LoginCallback;
import com.hb.hongbao100.presentation.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginIndexActivity extends BaseActivity {

    private Button newLoginButton;
    private Button oldLoginButton;
    private UserSyncHelper userSyncHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the two login screens, this screen does not reopen the click gate on resume.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Created when the activity is constructed. initData passes it to UserSyncHelper.getInstance.
     */
    UserDoneCallback userSyncListener = new LoginIndexUserSyncer(this);
    @Override
    public void initView() {
        newLoginButton = (Button) findView(R.id.bt_login_new);
        oldLoginButton = (Button) findView(R.id.bt_login_old);
    }

    @Override
    public void initData() {
        userSyncHelper = UserSyncHelper.getInstance(userSyncListener);
    }


    /**
     * 登录首页的点击事件
     */
    private class LoginIndexClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap while the gate is closed is ignored. Otherwise the gate closes before any
            // work, so a second tap cannot send a second device-profile request.
            if (ClickBean.getInstance().canClick()) {
                ClickBean.getInstance().setCanClick(false);
                // Only the two buttons get this listener, so every accepted tap matches one of the
                // two cases.
                switch (v.getId()) {
                    case R.id.bt_login_new: //一键登入
                        MobclickAgent.onEventValue(LoginIndexActivity.this, "login_index_new", null, 0);
                        // The gate stays closed until LoginIndexCallback reports an error or a
                        // non-success status.
                        ApiRequests.postDeviceProfile(LoginIndexActivity.this, new LoginIndexCallback());
                        break;
                    case R.id.bt_login_old: //登陆
                        MobclickAgent.onEventValue(LoginIndexActivity.this, "login_index_phone", null, 0);
                        // Opens the phone login and finishes this screen. The gate is left closed
                        // here, and LoginActivity reopens it on resume.
                        ActivityNavigator.openLogin(LoginIndexActivity.this);
                        finish();
                        overridePendingTransition(0, R.anim.base_slide_right_out);
                        break;
                }
            }
        }
    }

    @Override
    public void initListener() {

        LoginIndexClickListener mClickListener = new LoginIndexClickListener();
        newLoginButton.setOnClickListener(mClickListener);
        oldLoginButton.setOnClickListener(mClickListener);

    }

    @Override
    public void loadData() {

    }


    /**
     * 正常登陆业务
     */
    class LoginIndexCallback extends ResponseCallback {
        @Override
        public void onError(RequestCall request, Exception exception) {
            // A network failure reopens the gate with no message, so the user can tap again.
            ClickBean.getInstance().setCanClick(true);
        }

        @Override
        public void onResponse(Object rawJson) {
            handleLoginResponse((String) rawJson);
        }

        public void handleLoginResponse(String result) {
            Gson gson = new Gson();
            LoginCallback loginCallback = gson.fromJson(result, LoginCallback.class);
            Status status = loginCallback.getStatus();
            // Status "0" is success even when data is null. The main screen opens either way, and
            // only storing and syncing depend on a user being present.
            if ("0".equals(status.getCode())) {
                User user = loginCallback.getData();
                if (user != null) {
                    UserStore.getInstance(LoginIndexActivity.this).saveAsLastUser(user);
                    userSyncHelper.sync(user);
                }
                ActivityNavigator.launchMain(LoginIndexActivity.this);
            } else {
                // The gate is reopened. The empty check comes first and is null-safe. With no
                // message, nothing is shown.
                ClickBean.getInstance().setCanClick(true);
                if ("".equals(status.getCninfo()) || status.getCninfo() == null) {
                } else {
                    ToastHelper.getInstance().show(LoginIndexActivity.this, status.getCninfo());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_index;
    }
}
