/*
 * Handles the device profile reply in ALW mode. On status "0" it saves the returned user as the
 * last user and starts a sync; otherwise it shows the server's message. Whatever the outcome,
 * including a network error, it then calls requestAlwTask so the next-download request is always
 * attempted.
 */
package com.hb.hongbao100.presentation.view.splash;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.data.user.UserStore;
import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.login.LoginCallback;

class LoginStatusHandler extends ResponseCallback {
    final SplashActivity activity;

    LoginStatusHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleLoginStatus((String) response);
    }

    @Override
    public void onError(RequestCall call, Exception e) {
        activity.requestAlwTask();
    }

    public void handleLoginStatus(final String response) {
        LoginCallback loginObj = new Gson().fromJson(response, LoginCallback.class);
        Status status = loginObj.getStatus();
        if ("0".equals(status.getCode())) {
            User user = loginObj.getData();
            // A success reply without data skips the save but still goes on to the ALW task.
            if (user != null) {
                UserStore.getInstance(activity).saveAsLastUser(user);
                activity.userSyncHelper.sync(user);
            }
        } else if (!"".equals(status.getCninfo()) && status.getCninfo() != null) {
            ToastHelper.getInstance().show(activity, status.getCninfo());
        }
        activity.requestAlwTask();
    }
}
